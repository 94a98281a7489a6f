/*
 * Checks FlowerCryptoMapper, which turns server DTOs with encrypted fields back into plain ones,
 * together with the shared MediaKeyRegistry it fills and reads. encryptedFlower builds a version-1
 * FlowerDto whose meta and optional GPS are sealed with the mapper's own encrypt functions and
 * whose keys are wrapped to a chosen key pair. decryptFlower unwraps those keys with the caller's
 * pair, falls back to keys already registered, and when nothing opens returns the server's fields.
 * Comments and proposals decrypt with an explicit key or the one registered for their flower, and
 * mention extraction is checked on its own.
 */
package com.renrirel.app.crypto

import com.renrirel.app.network.dto.FlowerCommentDto
import com.renrirel.app.network.dto.FlowerDto
import com.renrirel.app.network.dto.PhotoDto
import com.renrirel.app.network.dto.SpeciesProposalDto
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import java.util.UUID

class FlowerCryptoMapperTest {
    /**
     * Key pair that the content key is wrapped to by default; the GPS key is wrapped to it even
     * when wrappedTo names another pair.
     */
    private val owner = CryptoEngine.generateIdentityKeyPair()

    /**
     * A random UUID per call keeps each flower's registry entries apart from those of earlier
     * calls. A null gpsKey leaves both GPS fields null, and a null wrappedTo leaves no wrapped
     * content key.
     */
    private fun encryptedFlower(contentKey: ByteArray, gpsKey: ByteArray?, wrappedTo: IdentityKeyPair? = owner): FlowerDto {
        val id = UUID.randomUUID().toString()
        // The three media URLs share the id in their path but differ in suffix and query, which
        // the registry's path-based lookup is tested against; latitude and notes hold plain values
        // that decryption either replaces or keeps.
        return FlowerDto(
            id = id, ownerId = "o", takenAt = "2026-04-01T00:00:00Z",
            imageUrl = "http://h/api/media/$id.png?x=1", thumbnailUrl = "http://h/api/media/$id-t.png",
            photos = listOf(PhotoDto("p", "http://h/api/media/$id-1.png", null, 0, true)),
            latitude = 1.0, notes = "server notes", encryptionVersion = 1,
            encryptedPayload = FlowerCryptoMapper.encryptMeta("By the river", "Papaver rhoeas", listOf("red"), contentKey),
            encryptedGps = gpsKey?.let { FlowerCryptoMapper.encryptGps(45.5, 4.8, null, it) },
            wrappedContentKey = wrappedTo?.let { CryptoEngine.wrapKey(contentKey, it.publicKeyB64) },
            wrappedGpsKey = gpsKey?.let { CryptoEngine.wrapKey(it, owner.publicKeyB64) },
        )
    }

    @Test
    fun `decryptFlower opens meta and GPS with the unwrapped keys and registers the media keys`() {
        val contentKey = CryptoEngine.generateAesKey()
        val dto = encryptedFlower(contentKey, CryptoEngine.generateAesKey())
        // The owner pair unwraps both keys: the content key opens notes, species and tags, the GPS
        // key opens the coordinates, and the null accuracy stays null.
        val plain = FlowerCryptoMapper.decryptFlower(dto, owner)
        assertEquals("By the river", plain.notes)
        assertEquals("Papaver rhoeas", plain.species)
        assertEquals(listOf("red"), plain.tags)
        assertEquals(45.5, plain.latitude)
        assertEquals(4.8, plain.longitude)
        assertNull(plain.accuracyM)
        // Every media URL is keyed by its path, whatever the query.
        for (url in listOf(dto.imageUrl, dto.thumbnailUrl, dto.photos[0].url)) {
            // Swapping the query for a different one still finds the content key, so lookups
            // ignore everything from the question mark on.
            assertArrayEquals(contentKey, MediaKeyRegistry.keyForUrl(url.substringBefore('?') + "?y=2"))
        }
        // The key is also filed under the flower id, which is how the proposal flow in AppJobsTest
        // later reaches it with only that id.
        assertArrayEquals(contentKey, MediaKeyRegistry.contentKeyForFlower(dto.id))
    }

    @Test
    fun `decryptFlower falls back to the registry, else keeps the server's fields`() {
        val contentKey = CryptoEngine.generateAesKey()
        // No key pair: the registry's key is used once it holds one.
        val dto = encryptedFlower(contentKey, null)
        // With no key pair and nothing registered, the very same instance comes back, not a copy.
        assertSame(dto, FlowerCryptoMapper.decryptFlower(dto, null))
        MediaKeyRegistry.registerFlowerKeys(dto.id, contentKey)
        // Registering the key by flower id is enough for decryptFlower to use it without any key
        // pair.
        assertEquals("Papaver rhoeas", FlowerCryptoMapper.decryptFlower(dto, null).species)
        // A key wrapped to someone else cannot be unwrapped; the registry still serves.
        val foreign = encryptedFlower(contentKey, null, wrappedTo = CryptoEngine.generateIdentityKeyPair())
        MediaKeyRegistry.registerFlowerKeys(foreign.id, contentKey)
        // Unwrapping with owner fails for a key wrapped to another pair, yet decryptFlower does
        // not throw; it falls back to the registered key.
        assertEquals("By the river", FlowerCryptoMapper.decryptFlower(foreign, owner).notes)
        // A payload that does not open keeps the server's values.
        val broken = encryptedFlower(contentKey, null).copy(encryptedPayload = "FPE1:AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA")
        // The decryption failure is caught and the server's notes are returned instead of an
        // exception.
        assertEquals("server notes", FlowerCryptoMapper.decryptFlower(broken, owner).notes)
        // Version 0 is plain and registers nothing.
        val plain = encryptedFlower(contentKey, null).copy(encryptionVersion = 0)
        // Version 0 returns the same instance even though this DTO carries a wrapped key that
        // owner could open.
        assertSame(plain, FlowerCryptoMapper.decryptFlower(plain, owner))
        // No key was unwrapped and registered for a plain flower.
        assertNull(MediaKeyRegistry.contentKeyForFlower(plain.id))
    }

    @Test
    fun `comments and proposals decrypt by their flower's key, plain ones stay`() {
        val key = CryptoEngine.generateAesKey()
        val flowerId = UUID.randomUUID().toString()
        // The body is empty and the reply has both a plain and an encrypted body, so the checks
        // can see which one decryption fills in.
        val comment = FlowerCommentDto(
            id = "c", flowerId = flowerId, authoredBy = "u", body = "", createdAt = "t", encryptionVersion = 1,
            encryptedBody = FlowerCryptoMapper.encryptComment("Lovely", key), replyToBody = "plain reply",
            replyToEncryptionVersion = 1, replyToEncryptedBody = FlowerCryptoMapper.encryptComment("Thanks", key),
        )
        // With no key argument and nothing yet registered for this fresh flower id, the comment
        // comes back as the same instance.
        assertSame(comment, FlowerCryptoMapper.decryptComment(comment))
        val opened = FlowerCryptoMapper.decryptComment(comment, key)
        assertEquals("Lovely" to "Thanks", opened.body to opened.replyToBody)
        val wrongKey = FlowerCryptoMapper.decryptComment(comment, CryptoEngine.generateAesKey())
        // A wrong key leaves each field at its plain value instead of throwing: the empty body and
        // the plain reply text.
        assertEquals("" to "plain reply", wrongKey.body to wrongKey.replyToBody)

        val proposal = SpeciesProposalDto(
            id = "p", flowerId = flowerId, proposedBy = "u", species = "", status = "pending", createdAt = "t",
            encryptionVersion = 1, encryptedSpecies = FlowerCryptoMapper.encryptProposal("Bellis perennis", key),
        )
        // Registered only now, after the comment checks, so the key-less comment call above found
        // nothing; decryptProposal without a key then finds this one.
        MediaKeyRegistry.registerFlowerKeys(flowerId, key)
        assertEquals("Bellis perennis", FlowerCryptoMapper.decryptProposal(proposal).species)
        val plain = proposal.copy(encryptionVersion = 0, species = "Bellis")
        // A version-0 proposal comes back untouched even though a key is registered for its
        // flower.
        assertSame(plain, FlowerCryptoMapper.decryptProposal(plain))
    }

    @Test
    fun `mention ids are lowercased and counted once in first-seen order`() {
        val a = "0123abcd-0000-1111-2222-333344445555"
        val b = "99999999-aaaa-bbbb-cccc-dddddddddddd"
        // The body holds an upper-case id, a bracketed lower-case id, a repeat of the first, a
        // bracketed token too short to be an id and an unbracketed id.
        val body = "@[${a.uppercase()}] and @[$b], again @[$a], not @[short] nor @$a"
        // Only full bracketed ids count; upper case folds to lower, the repeat of a is dropped,
        // and first-seen order puts a before b.
        assertEquals(listOf(a, b), FlowerCryptoMapper.extractMentionUserIds(body))
    }
}
