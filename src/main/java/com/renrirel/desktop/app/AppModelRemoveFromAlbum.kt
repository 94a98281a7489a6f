/*
 * Removes each flower from the album in turn, and the last decrypted response replaces that album
 * in albums.
 */
package com.renrirel.desktop.app

import com.renrirel.app.network.dto.AlbumDto

internal suspend fun AppModel.removeFromAlbum(flowerIds: Collection<String>, albumId: String) {
    var latest: AlbumDto? = null
    for (id in flowerIds) {
        latest = decryptAlbum(apis.albums.removeFlower(albumId, id))
    }
    // Empty input leaves albums untouched.
    latest?.let { latestAlbum -> albums = albums.map { if (it.id == albumId) latestAlbum else it } }
}
