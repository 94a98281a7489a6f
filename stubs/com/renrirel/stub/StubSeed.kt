// Stand-in for the API server that the program talks to (the real one can't be had here):
// what other clients would have uploaded before the program starts.
package com.renrirel.stub

import com.renrirel.app.crypto.CryptoEngine
import com.renrirel.app.crypto.FlowerCryptoMapper
import com.renrirel.app.crypto.IdentityKeyPair
import com.renrirel.app.network.dto.UpsertVaultRequest
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

class SeededAccount(val email: String, val password: String, val recoveryCode: String?, val note: String) {
    override fun toString() = "%-18s %-15s %s %s".format(email, password, recoveryCode?.let { "recovery code $it" } ?: "", note)
}

/** A PNG of one solid colour. */
fun solidPng(color: Color, size: Int): ByteArray {
    val image = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
    image.createGraphics().apply { this.color = color; fillRect(0, 0, size, size); dispose() }
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

/** An account with a vault made by CryptoEngine under [vaultPassword]; returns its keys and recovery code. */
fun StubState.seedAccount(email: String, password: String, name: String, vaultPassword: String = password): Pair<IdentityKeyPair, String> {
    val account = register(email, password, name)
    val keyPair = CryptoEngine.generateIdentityKeyPair()
    val code = CryptoEngine.generateRecoveryCode()
    val vault = CryptoEngine.createVault(keyPair, vaultPassword, code)
    upsertVault(account, UpsertVaultRequest(vault.keyVersion, vault.publicKey, vault.encryptedPrivateKeyByPassword,
        vault.passwordSalt, vault.passwordKdfIterations, vault.encryptedPrivateKeyByRecovery, vault.recoverySalt,
        vault.recoveryKdfIterations))
    return keyPair to code
}

/**
 * A flower of [owner] with one photo per colour. With [keyPair] it is encrypted as the clients
 * do it (meta, GPS and photos under fresh keys wrapped to the owner); without, it is plain.
 */
fun StubState.seedFlower(
    owner: String, keyPair: IdentityKeyPair?, takenAt: String, notes: String, species: String?,
    colors: List<Color>, gps: Pair<Double, Double>? = null, needsIdentification: Boolean = false,
): Flower {
    val id = newId()
    val contentKey = keyPair?.let { CryptoEngine.generateAesKey() }
    val gpsKey = keyPair?.takeIf { gps != null }?.let { CryptoEngine.generateAesKey() }
    val photos = colors.mapIndexed { i, color ->
        val photo = Photo(newId(), "media/$id-$i.png", "media/$id-$i-thumb.png", i)
        listOf(photo.path to solidPng(color, 480), photo.thumbnailPath to solidPng(color, 120)).forEach { (path, png) ->
            media[path] = contentKey?.let { CryptoEngine.encryptBlob(png, it) } ?: png
        }
        photo
    }
    val flower = if (contentKey == null) {
        Flower(id, owner, takenAt, photos, 0, notes = notes, species = species, latitude = gps?.first,
            longitude = gps?.second, needsIdentification = needsIdentification)
    } else {
        Flower(id, owner, takenAt, photos, 1,
            encryptedPayload = FlowerCryptoMapper.encryptMeta(notes, species, emptyList(), contentKey),
            encryptedGps = gps?.let { FlowerCryptoMapper.encryptGps(it.first, it.second, 5.0, gpsKey!!) },
            shareGps = gps != null, needsIdentification = needsIdentification)
            .also { grant(it, owner, keyPair.publicKeyB64, contentKey, gpsKey) }
    }
    flowers[id] = flower
    return flower
}

fun StubState.grant(flower: Flower, userId: String, publicKeyB64: String, contentKey: ByteArray, gpsKey: ByteArray?) {
    keys.getOrPut(flower.id) { mutableMapOf() }[userId] =
        WrappedKeys(CryptoEngine.wrapKey(contentKey, publicKeyB64), gpsKey?.let { CryptoEngine.wrapKey(it, publicKeyB64) })
}

/**
 * Alice shares the album "Spring walk" with Bob: one of its flowers is already granted to him,
 * one waits for Alice to hand its key on, and two need a species. Carol's password no longer
 * opens her vault; Dave has no vault yet. Returns the accounts, by email.
 */
fun seed(state: StubState): Map<String, SeededAccount> = with(state) {
    val (aliceKeys, aliceCode) = seedAccount("alice@example.org", "alice-password", "Alice")
    val (bobKeys, bobCode) = seedAccount("bob@example.org", "bob-password", "Bob")
    val (_, carolCode) = seedAccount("carol@example.org", "carol-password", "Carol", vaultPassword = "carol-old-password")
    register("dave@example.org", "dave-password", "Dave")
    val alice = accounts[0].id
    val bob = accounts[1].id

    val poppy = seedFlower(alice, aliceKeys, "2026-04-02T09:15:00Z", "By the river", "Papaver rhoeas",
        listOf(Color(0xD32F2F), Color(0xFFA000)), gps = 45.76 to 4.84)
    val daisy = seedFlower(alice, aliceKeys, "2026-04-10T14:30:00Z", "Meadow, white petals", null,
        listOf(Color(0xFAFAFA)), needsIdentification = true)
    val violet = seedFlower(alice, aliceKeys, "2026-03-21T08:00:00Z", "Under the oak", "Viola odorata",
        listOf(Color(0x7B1FA2)), gps = 45.77 to 4.85)
    val plain = seedFlower(alice, null, "2026-05-01T17:45:00Z", "Roadside, yellow", null,
        listOf(Color(0xFBC02D)), needsIdentification = true)
    seedFlower(bob, bobKeys, "2026-04-18T11:00:00Z", "Balcony pot", "Lavandula angustifolia", listOf(Color(0x5C6BC0)))
    seedFlower(bob, bobKeys, "2026-02-14T10:00:00Z", "Garden corner", "Helleborus niger", listOf(Color(0x388E3C)))

    val spring = Album(newId(), alice, "Spring walk", mapOf(bob to false))
    spring.flowerIds += listOf(poppy.id, daisy.id, violet.id, plain.id)
    albums[spring.id] = spring
    val favourites = Album(newId(), alice, "Favourites", emptyMap())
    favourites.flowerIds += poppy.id
    albums[favourites.id] = favourites
    Album(newId(), bob, "Bob's garden", emptyMap()).let { albums[it.id] = it }
    // Daisy and poppy were handed on to Bob already; violet waits in Alice's pending grants.
    for (flower in listOf(daisy, poppy)) {
        val mine = keys.getValue(flower.id).getValue(alice)
        val contentKey = CryptoEngine.unwrapKey(mine.contentKey, aliceKeys.privateKeyB64, aliceKeys.publicKeyB64)
        val gpsKey = mine.gpsKey?.let { CryptoEngine.unwrapKey(it, aliceKeys.privateKeyB64, aliceKeys.publicKeyB64) }
        grant(flower, bob, bobKeys.publicKeyB64, contentKey, gpsKey)
    }
    listOf(
        SeededAccount("alice@example.org", "alice-password", aliceCode, ""),
        SeededAccount("bob@example.org", "bob-password", bobCode, ""),
        SeededAccount("carol@example.org", "carol-password", carolCode, "her password no longer opens her vault"),
        SeededAccount("dave@example.org", "dave-password", null, "no vault yet"),
    ).associateBy { it.email }
}
