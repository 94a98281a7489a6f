/*
 * Encrypts and decrypts flower metadata, GPS, comments and species proposals through CryptoEngine,
 * each kind under its own AAD constant, so a ciphertext of one kind fails to decrypt as another.
 * decryptFlower finds the content and GPS keys by unwrapping them with the identity key pair, or
 * else from MediaKeyRegistry. It then registers them with the flower's media URLs, so later
 * comment and proposal decryption can look up the content key by flower id. Decryption failures
 * are caught and the DTO's existing fields are kept.
 */
package com.renrirel.app.crypto

import com.renrirel.app.network.dto.FlowerCommentDto
import com.renrirel.app.network.dto.FlowerDto
import com.renrirel.app.network.dto.SpeciesProposalDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.util.LinkedHashSet
import java.util.regex.Pattern

/**
 * Encrypts/decrypts FlowerDto fields using content keys.
 *
 * Encrypted payload contains JSON: {"notes":"...","species":"...","tags":[...]}
 * Content key is unwrapped with the user's identity key pair when possible,
 * otherwise taken from MediaKeyRegistry.
 */
object FlowerCryptoMapper {
    private val moshi = Moshi.Builder().build()
    private val metaAdapter = moshi.adapter(EncryptedFlowerMeta::class.java)
    private val gpsAdapter = moshi.adapter(EncryptedFlowerGps::class.java)
    /**
     * Matches mentions written as @[uuid] and captures the UUID in group 1; case-insensitive, so
     * upper-case hex also matches.
     */
    private val mentionPattern = Pattern.compile("@\\[([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12})\\]", Pattern.CASE_INSENSITIVE)

    fun encryptMeta(notes: String, species: String?, tags: List<String>, contentKey: ByteArray): String {
        val json = metaAdapter.toJson(
            EncryptedFlowerMeta(
                notes = notes,
                species = species?.takeIf { it.isNotBlank() },
                tags = tags
            )
        )
        return CryptoEngine.encryptText(json, contentKey, CryptoEngine.AAD_FLOWER_META)
    }

    fun decryptMeta(encryptedPayload: String, contentKey: ByteArray): EncryptedFlowerMeta {
        val json = CryptoEngine.decryptText(encryptedPayload, contentKey, CryptoEngine.AAD_FLOWER_META)
        // A JSON null decodes to a default EncryptedFlowerMeta instead of failing.
        return metaAdapter.fromJson(json) ?: EncryptedFlowerMeta()
    }

    fun encryptGps(latitude: Double, longitude: Double, accuracyM: Double?, gpsKey: ByteArray): String {
        val json = gpsAdapter.toJson(
            EncryptedFlowerGps(
                latitude = latitude,
                longitude = longitude,
                accuracyM = accuracyM
            )
        )
        return CryptoEngine.encryptText(json, gpsKey, CryptoEngine.AAD_FLOWER_GPS)
    }

    fun decryptGps(encryptedGps: String, gpsKey: ByteArray): EncryptedFlowerGps? {
        val json = CryptoEngine.decryptText(encryptedGps, gpsKey, CryptoEngine.AAD_FLOWER_GPS)
        return gpsAdapter.fromJson(json)
    }

    /**
     * Returns a DTO with readable fields when decryption is possible.
     * If no content key is available, returns dto unchanged.
     */
    fun decryptFlower(dto: FlowerDto, keyPair: IdentityKeyPair?): FlowerDto {
        // Version 0 means plaintext, so the flower is returned without touching the registry.
        if (dto.encryptionVersion == 0) return dto
        // A failed unwrap or a missing key pair falls through to the registry key instead of
        // throwing.
        val contentKey = dto.wrappedContentKey?.let { wrapped ->
            keyPair?.let { kp ->
                runCatching { CryptoEngine.unwrapKey(wrapped, kp.privateKeyB64, kp.publicKeyB64) }.getOrNull()
            }
        } ?: MediaKeyRegistry.contentKeyForFlower(dto.id)
        // Without a content key nothing is registered or decrypted, even if a GPS key exists.
        if (contentKey == null) return dto

        // The GPS key is optional; when it is null, the location fields stay as they are.
        val gpsKey = dto.wrappedGpsKey?.let { wrapped ->
            keyPair?.let { kp ->
                runCatching { CryptoEngine.unwrapKey(wrapped, kp.privateKeyB64, kp.publicKeyB64) }.getOrNull()
            }
        } ?: MediaKeyRegistry.gpsKeyForFlower(dto.id)

        val mediaUrls = buildList {
            add(dto.imageUrl)
            add(dto.thumbnailUrl)
            dto.photos.forEach {
                add(it.url)
                it.thumbnailUrl?.let(::add)
            }
        }
        // Keys are registered before payload decryption, so they are recorded even if that
        // decryption then fails.
        MediaKeyRegistry.registerFlowerKeys(dto.id, contentKey, gpsKey, mediaUrls)

        val meta = dto.encryptedPayload?.let { payload ->
            runCatching { decryptMeta(payload, contentKey) }.getOrNull()
        }
        val gps = gpsKey?.let { key ->
            dto.encryptedGps?.takeIf { it.isNotBlank() }?.let { enc ->
                runCatching { decryptGps(enc, key) }.getOrNull()
            }
        }

        // Each field falls back to the DTO's value on its own: a payload with a null species still
        // keeps the server's species.
        return dto.copy(
            latitude = gps?.latitude ?: dto.latitude,
            longitude = gps?.longitude ?: dto.longitude,
            accuracyM = gps?.accuracyM ?: dto.accuracyM,
            notes = meta?.notes ?: dto.notes,
            species = meta?.species ?: dto.species,
            tags = meta?.tags ?: dto.tags
        )
    }

    fun encryptComment(body: String, contentKey: ByteArray): String =
        CryptoEngine.encryptText(body, contentKey, CryptoEngine.AAD_COMMENT)

    fun decryptComment(dto: FlowerCommentDto, explicitContentKey: ByteArray? = null): FlowerCommentDto {
        // An explicit key wins; the registry lookup only succeeds after decryptFlower has run for
        // that flower.
        val key = explicitContentKey ?: MediaKeyRegistry.contentKeyForFlower(dto.flowerId) ?: return dto
        // Only version 1 with a non-blank ciphertext is decrypted; on error the plain body is
        // kept.
        val body = if (dto.encryptionVersion == 1 && !dto.encryptedBody.isNullOrBlank()) {
            runCatching {
                CryptoEngine.decryptText(dto.encryptedBody, key, CryptoEngine.AAD_COMMENT)
            }.getOrElse { dto.body }
        } else dto.body
        // The quoted reply has its own version flag and is decrypted with the same flower key.
        val replyBody = if (dto.replyToEncryptionVersion == 1 && !dto.replyToEncryptedBody.isNullOrBlank()) {
            runCatching {
                CryptoEngine.decryptText(dto.replyToEncryptedBody, key, CryptoEngine.AAD_COMMENT)
            }.getOrElse { dto.replyToBody }
        } else dto.replyToBody
        return dto.copy(body = body, replyToBody = replyBody)
    }

    fun encryptProposal(species: String, contentKey: ByteArray): String =
        CryptoEngine.encryptText(species, contentKey, CryptoEngine.AAD_PROPOSAL)

    fun decryptProposal(dto: SpeciesProposalDto, explicitContentKey: ByteArray? = null): SpeciesProposalDto {
        // Unlike comments, version and ciphertext are checked before the key lookup.
        if (dto.encryptionVersion == 0 || dto.encryptedSpecies.isNullOrBlank()) return dto
        val key = explicitContentKey ?: MediaKeyRegistry.contentKeyForFlower(dto.flowerId) ?: return dto
        val species = runCatching {
            CryptoEngine.decryptText(dto.encryptedSpecies, key, CryptoEngine.AAD_PROPOSAL)
        }.getOrElse { dto.species }
        return dto.copy(species = species)
    }

    fun extractMentionUserIds(body: String): List<String> {
        val matcher = mentionPattern.matcher(body)
        val ids = LinkedHashSet<String>()
        while (matcher.find()) {
            // Lower-casing into a LinkedHashSet merges ids that differ only in case and keeps
            // first-appearance order.
            matcher.group(1)?.lowercase()?.let { ids.add(it) }
        }
        return ids.toList()
    }
}
