// Stand-in for the API server that the program talks to (the real one can't be had here):
// its accounts, tokens, vaults, flowers, albums, key grants, proposals and media, in memory.
package com.renrirel.stub

import com.renrirel.app.network.dto.AlbumDto
import com.renrirel.app.network.dto.AlbumPermissionDto
import com.renrirel.app.network.dto.FlowerDto
import com.renrirel.app.network.dto.FlowerKeyGrantRequest
import com.renrirel.app.network.dto.PendingKeyGrantDto
import com.renrirel.app.network.dto.PhotoDto
import com.renrirel.app.network.dto.ProposeSpeciesRequest
import com.renrirel.app.network.dto.SpeciesProposalDto
import com.renrirel.app.network.dto.UpdateVaultPasswordRequest
import com.renrirel.app.network.dto.UpsertVaultRequest
import com.renrirel.app.network.dto.UserDto
import com.renrirel.app.network.dto.VaultDto
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.UUID

/** A refused call: its HTTP status and the message sent back as {"error": …}. */
class StubError(val status: Int, message: String) : Exception(message)

class Account(val id: String, val email: String, var password: String, val displayName: String) {
    val createdAt: String = Instant.now().toString()
    var vault: VaultDto? = null
    fun dto() = UserDto(id, email, displayName, createdAt)
}

class Photo(val id: String, val path: String, val thumbnailPath: String, val position: Int)

class Flower(
    val id: String,
    val ownerId: String,
    val takenAt: String,
    val photos: List<Photo>,
    val encryptionVersion: Int,
    val notes: String? = null,
    val species: String? = null,
    val tags: List<String> = emptyList(),
    val latitude: Double? = null,
    val longitude: Double? = null,
    val encryptedPayload: String? = null,
    val encryptedGps: String? = null,
    /** Whether the GPS key goes to the accounts the flower is shared with. */
    val shareGps: Boolean = false,
    val needsIdentification: Boolean = false,
)

class WrappedKeys(val contentKey: String, val gpsKey: String?)

class Album(val id: String, val ownerId: String, val name: String, val sharedWith: Map<String, Boolean>) {
    val createdAt: String = Instant.now().toString()
    val flowerIds = mutableListOf<String>()
    fun members() = sharedWith.keys + ownerId
    fun canEdit(userId: String) = userId == ownerId || sharedWith[userId] == true
}

/**
 * The server's rules over its in-memory state. [baseUrl] (ending in "/") makes the media URLs.
 * Access tokens live [accessTtlSeconds] seconds; a refresh token is good for one refresh.
 */
class StubState(private val accessTtlSeconds: Long) {
    lateinit var baseUrl: String
    val accounts = mutableListOf<Account>()
    val flowers = linkedMapOf<String, Flower>()
    val albums = linkedMapOf<String, Album>()
    /** keys[flowerId][userId]: the flower's keys wrapped to that account. */
    val keys = mutableMapOf<String, MutableMap<String, WrappedKeys>>()
    val proposals = mutableListOf<SpeciesProposalDto>()
    val media = mutableMapOf<String, ByteArray>()
    private val accessTokens = mutableMapOf<String, Pair<String, Instant>>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val random = SecureRandom()

    fun newId(): String = UUID.randomUUID().toString()

    private fun token(): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(24).also(random::nextBytes))

    // ── Accounts and tokens ────────────────────────────────────────────

    fun register(email: String, password: String, displayName: String): Account {
        if (email.isBlank() || password.isBlank()) throw StubError(400, "Email and password are required")
        if (accounts.any { it.email.equals(email.trim(), ignoreCase = true) }) throw StubError(409, "This email is already taken")
        return Account(newId(), email.trim(), password, displayName).also { accounts += it }
    }

    fun login(email: String, password: String): Account =
        accounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) && it.password == password }
            ?: throw StubError(401, "Wrong email or password")

    /** A new token pair for [account]: (access, refresh). */
    fun issueTokens(account: Account): Pair<String, String> {
        val access = token()
        val refresh = token()
        accessTokens[access] = account.id to Instant.now().plusSeconds(accessTtlSeconds)
        refreshTokens[refresh] = account.id
        return access to refresh
    }

    fun refresh(refreshToken: String): Account {
        val userId = refreshTokens.remove(refreshToken) ?: throw StubError(401, "Invalid refresh token")
        return account(userId)
    }

    /** The account behind a bearer access token that has not expired. */
    fun authenticate(authorization: String?): Account {
        val token = authorization?.removePrefix("Bearer ")?.trim() ?: throw StubError(401, "Missing access token")
        val (userId, expires) = accessTokens[token] ?: throw StubError(401, "Invalid access token")
        if (Instant.now().isAfter(expires)) throw StubError(401, "Access token expired")
        return account(userId)
    }

    fun account(userId: String) = accounts.first { it.id == userId }

    // ── Vaults ─────────────────────────────────────────────────────────

    fun vault(me: Account): VaultDto = me.vault ?: throw StubError(404, "No vault")

    fun upsertVault(me: Account, req: UpsertVaultRequest): VaultDto {
        val old = me.vault
        if (old != null && !req.force) throw StubError(409, "A vault exists already")
        val vault = VaultDto(
            me.id, req.keyVersion, req.publicKey, req.encryptedPrivateKeyByPassword, req.passwordSalt,
            req.passwordKdfIterations, req.encryptedPrivateKeyByRecovery, req.recoverySalt, req.recoveryKdfIterations,
        )
        // Keys wrapped to a replaced identity key can no longer be opened: they go, so that the
        // owners grant them again to the new one.
        if (old != null && old.publicKey != vault.publicKey) keys.values.forEach { it.remove(me.id) }
        me.vault = vault
        return vault
    }

    fun updateVaultPassword(me: Account, req: UpdateVaultPasswordRequest): VaultDto =
        vault(me).copy(
            encryptedPrivateKeyByPassword = req.encryptedPrivateKeyByPassword,
            passwordSalt = req.passwordSalt,
            passwordKdfIterations = req.passwordKdfIterations,
        ).also { me.vault = it }

    // ── Flowers ────────────────────────────────────────────────────────

    fun canSee(userId: String, flower: Flower) =
        flower.ownerId == userId || albums.values.any { flower.id in it.flowerIds && userId in it.members() }

    fun flowerDto(flower: Flower, userId: String): FlowerDto {
        val wrapped = keys[flower.id]?.get(userId)
        val photos = flower.photos.map { PhotoDto(it.id, baseUrl + it.path, baseUrl + it.thumbnailPath, it.position, it.position == 0) }
        return FlowerDto(
            id = flower.id, ownerId = flower.ownerId, takenAt = flower.takenAt,
            imageUrl = photos.first().url, thumbnailUrl = photos.first().thumbnailUrl!!, photos = photos,
            latitude = flower.latitude, longitude = flower.longitude, notes = flower.notes, species = flower.species,
            tags = flower.tags, needsIdentification = flower.needsIdentification,
            encryptionVersion = flower.encryptionVersion, encryptedPayload = flower.encryptedPayload,
            encryptedGps = flower.encryptedGps, wrappedContentKey = wrapped?.contentKey, wrappedGpsKey = wrapped?.gpsKey,
        )
    }

    fun myFlowers(me: Account): List<FlowerDto> =
        flowers.values.filter { it.ownerId == me.id }.map { flowerDto(it, me.id) }

    fun deleteFlower(me: Account, flowerId: String) {
        val flower = flowers[flowerId] ?: throw StubError(404, "No such flower")
        if (flower.ownerId != me.id) throw StubError(403, "Only the owner deletes a flower")
        flowers.remove(flowerId)
        keys.remove(flowerId)
        albums.values.forEach { it.flowerIds.remove(flowerId) }
        proposals.removeAll { it.flowerId == flowerId }
        flower.photos.forEach { media.remove(it.path); media.remove(it.thumbnailPath) }
    }

    // ── Albums ─────────────────────────────────────────────────────────

    fun albumDto(album: Album, userId: String): AlbumDto = AlbumDto(
        id = album.id, ownerId = album.ownerId, name = album.name,
        permissionMode = if (album.sharedWith.isEmpty()) "owner" else "shared",
        canEdit = album.canEdit(userId), flowerIds = album.flowerIds.toList(),
        flowers = album.flowerIds.mapNotNull { flowers[it] }.map { flowerDto(it, userId) },
        permissions = album.sharedWith.map { (id, canEdit) -> AlbumPermissionDto(id, canEdit) },
        createdAt = album.createdAt,
    )

    fun myAlbums(me: Account): List<AlbumDto> =
        albums.values.filter { me.id in it.members() }.map { albumDto(it, me.id) }

    private fun editableAlbum(me: Account, albumId: String): Album {
        val album = albums[albumId]?.takeIf { me.id in it.members() } ?: throw StubError(404, "No such album")
        if (!album.canEdit(me.id)) throw StubError(403, "This album is read-only for you")
        return album
    }

    fun addToAlbum(me: Account, albumId: String, flowerId: String): AlbumDto {
        val album = editableAlbum(me, albumId)
        val flower = flowers[flowerId]?.takeIf { canSee(me.id, it) } ?: throw StubError(404, "No such flower")
        if (flower.id !in album.flowerIds) album.flowerIds += flower.id
        return albumDto(album, me.id)
    }

    fun removeFromAlbum(me: Account, albumId: String, flowerId: String): AlbumDto {
        val album = editableAlbum(me, albumId)
        if (!album.flowerIds.remove(flowerId)) throw StubError(404, "The flower is not in this album")
        return albumDto(album, me.id)
    }

    // ── Key grants ─────────────────────────────────────────────────────

    /** My flowers in albums shared with accounts that have a vault but no key for them. */
    fun pendingGrants(me: Account): List<PendingKeyGrantDto> {
        val out = linkedMapOf<Pair<String, String>, PendingKeyGrantDto>()
        for (album in albums.values.filter { me.id in it.members() }) {
            for (flower in album.flowerIds.mapNotNull { flowers[it] }.filter { it.ownerId == me.id }) {
                val mine = keys[flower.id]?.get(me.id) ?: continue
                for (recipient in album.members() - me.id) {
                    val vault = account(recipient).vault ?: continue
                    if (keys[flower.id]?.containsKey(recipient) == true) continue
                    out[flower.id to recipient] = PendingKeyGrantDto(
                        flower.id, recipient, vault.publicKey, flower.shareGps, mine.contentKey,
                        mine.gpsKey.takeIf { flower.shareGps },
                    )
                }
            }
        }
        return out.values.toList()
    }

    fun saveGrants(me: Account, grants: List<FlowerKeyGrantRequest>): Int {
        val allowed = pendingGrants(me).map { it.flowerId to it.recipientUserId }.toSet()
        val granted = grants.filter { (it.flowerId to it.recipientUserId) in allowed }
        granted.forEach {
            keys.getOrPut(it.flowerId) { mutableMapOf() }[it.recipientUserId] = WrappedKeys(it.wrappedContentKey, it.wrappedGpsKey)
        }
        return granted.size
    }

    // ── Identification ─────────────────────────────────────────────────

    fun toIdentify(me: Account): List<FlowerDto> {
        val proposed = proposals.filter { it.proposedBy == me.id }.map { it.flowerId }.toSet()
        return flowers.values
            .filter { it.needsIdentification && it.ownerId != me.id && it.id !in proposed && canSee(me.id, it) }
            .map { flowerDto(it, me.id) }
    }

    fun propose(me: Account, flowerId: String, req: ProposeSpeciesRequest): SpeciesProposalDto {
        val flower = flowers[flowerId]?.takeIf { canSee(me.id, it) } ?: throw StubError(404, "No such flower")
        if (!flower.needsIdentification) throw StubError(409, "This flower needs no identification")
        val encrypted = req.encryptionVersion == 1
        if (if (encrypted) req.encryptedSpecies.isNullOrBlank() else req.species.isNullOrBlank()) {
            throw StubError(400, "A species is required")
        }
        val dto = SpeciesProposalDto(
            id = newId(), flowerId = flower.id, proposedBy = me.id, proposedByName = me.displayName,
            species = if (encrypted) "" else req.species!!, status = "pending", createdAt = Instant.now().toString(),
            encryptionVersion = req.encryptionVersion ?: 0, encryptedSpecies = req.encryptedSpecies,
        )
        proposals += dto
        return dto
    }
}
