package com.renrirel.desktop.app

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.renrirel.app.crypto.FlowerCryptoMapper
import com.renrirel.app.network.auth.TokenStore
import com.renrirel.app.network.auth.identityKeyPair
import com.renrirel.app.network.dto.AlbumDto
import com.renrirel.app.network.dto.FlowerDto
import com.renrirel.desktop.core.CompanionApis

/**
 * What the main window shows: my flowers, my albums and those shared with me, and the flowers
 * waiting for a species from me, each decrypted with the identity key pair in [tokenStore].
 */
class AppModel(val apis: CompanionApis, val tokenStore: TokenStore) {
    val selection = Selection()
    var myFlowers by mutableStateOf<List<FlowerDto>>(emptyList())
    var albums by mutableStateOf<List<AlbumDto>>(emptyList())
    var toIdentify by mutableStateOf<List<FlowerDto>>(emptyList())
    var newestFirst by mutableStateOf(true)

    suspend fun loadAll() {
        myFlowers = decryptFlowers(apis.flowers.list())
        albums = apis.albums.list().map { decryptAlbum(it) }
        toIdentify = decryptFlowers(apis.identification.listToIdentify())
    }

    fun sorted(flowers: List<FlowerDto>): List<FlowerDto> =
        flowers.sortedWith(if (newestFirst) takenAtDescending else takenAtAscending)

    fun decryptFlowers(flowers: List<FlowerDto>): List<FlowerDto> {
        val keyPair = tokenStore.identityKeyPair()
        return flowers.map { FlowerCryptoMapper.decryptFlower(it, keyPair) }
    }

    fun decryptAlbum(album: AlbumDto): AlbumDto = album.copy(flowers = decryptFlowers(album.flowers))
}
