/*
 * Checks how the network DTOs read from and write to JSON through a Moshi instance with no added
 * factories, and the identification-status helpers built on those DTOs. read parses a string into
 * a type and roundTrip writes a value and reads it back, so a round trip equal to its input shows
 * nothing is lost or renamed. Required fields must be present and non-null, fields with defaults
 * take them when absent, nullable fields keep an explicit null, unknown keys are skipped, and
 * non-null defaulted fields still refuse an explicit null. The last test covers how proposals and
 * the needsIdentification flag combine into PENDING or RESOLVED.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class AdaptersTest {
    private val moshi = Moshi.Builder().build()
    /**
     * The !! turns a JSON null literal into a test failure rather than a null value of T.
     */
    private fun <T> read(type: Class<T>, json: String): T = moshi.adapter(type).fromJson(json)!!
    private fun <T> roundTrip(type: Class<T>, value: T): T = read(type, moshi.adapter(type).toJson(value))

    /**
     * Holds only the five fields FlowerDto requires; tests extend it by dropping the closing brace
     * and appending members, or cut one member out.
     */
    private val flowerJson = """{"id":"f","ownerId":"o","takenAt":"2026-04-01","imageUrl":"i","thumbnailUrl":"t"}"""

    @Test
    fun `FlowerDto takes its defaults, keeps explicit nulls and refuses a missing or null required field`() {
        val flower = read(FlowerDto::class.java, flowerJson)
        // Equal to a FlowerDto built from just the five required arguments, so every other field
        // takes its constructor default.
        assertEquals(FlowerDto("f", "o", "2026-04-01", "i", "t"), flower)
        assertEquals(0, flower.encryptionVersion)
        assertEquals(emptyList<String>(), flower.tags)

        // Covers a nested list of PhotoDto with a null member, a Double, a Boolean and the
        // encrypted string fields.
        val full = flower.copy(
            photos = listOf(PhotoDto("p", "u", null, 0, true)), latitude = 1.5, notes = "n", tags = listOf("a"),
            needsIdentification = true, encryptionVersion = 1, encryptedPayload = "e", wrappedContentKey = "w",
        )
        assertEquals(full, roundTrip(FlowerDto::class.java, full))
        // An explicit null in a nullable field stays null, and an unknown key holding an array is
        // skipped without error.
        assertNull(read(FlowerDto::class.java, flowerJson.dropLast(1) + ""","notes":null,"unknown":[1]}""").notes)

        // A missing required field and an explicit null for a non-null field with a default both
        // throw, so a default covers only an absent key.
        assertThrows<JsonDataException> { read(FlowerDto::class.java, flowerJson.replace(""","thumbnailUrl":"t"""", "")) }
        assertThrows<JsonDataException> { read(FlowerDto::class.java, flowerJson.dropLast(1) + ""","tags":null}""") }
        assertThrows<JsonDataException> { read(FlowerDto::class.java, flowerJson.dropLast(1) + ""","encryptionVersion":null}""") }
    }

    @Test
    fun `each DTO written for its adapter reads with only its required fields and round-trips`() {
        // Each JSON is meant to hold only what its type requires; AlbumDto nests flowerJson so the
        // FlowerDto adapter also runs inside another adapter.
        val minimal = mapOf(
            AlbumDto::class.java to """{"id":"a","ownerId":"o","name":"n","createdAt":"c","flowers":[$flowerJson]}""",
            ShareDto::class.java to """{"id":"s","ownerId":"o","scope":"flower","includeGps":false,"createdAt":"c"}""",
            NotificationDto::class.java to """{"id":"n","type":"t","createdAt":"c"}""",
            FlowerCommentDto::class.java to """{"id":"c","flowerId":"f","authoredBy":"u","body":"b","createdAt":"c"}""",
            SpeciesProposalDto::class.java to """{"id":"p","flowerId":"f","proposedBy":"u","species":"s","status":"pending","createdAt":"c"}""",
            FriendProfileDto::class.java to """{"id":"u","displayName":"d","memberSince":"m","friendsSince":"f"}""",
            EntraideBadgeCountsDto::class.java to """{"comments":3}""",
            CreateFlowerRequest::class.java to """{"takenAt":"t"}""",
            CreateClientLogRequest::class.java to """{"appVersion":"1","versionCode":1,"deviceModel":"d","androidVersion":"a","locale":"fr","syncStatus":"ok","logs":"l"}""",
        )
        for ((type, json) in minimal) {
            // The map's key type is Class<out Any>, so each entry is cast to Class<Any> to call
            // the generic helpers; the simple name labels any failure.
            @Suppress("UNCHECKED_CAST")
            val t = type as Class<Any>
            val value = read(t, json)
            assertEquals(value, roundTrip(t, value), type.simpleName)
        }
        val album = read(AlbumDto::class.java, minimal.getValue(AlbumDto::class.java))
        assertEquals(listOf(FlowerDto("f", "o", "2026-04-01", "i", "t")), album.flowers)
        // An absent permissions list becomes empty, whereas CreateFlowerRequest leaves absent tags
        // null, unlike FlowerDto whose tags default to an empty list.
        assertEquals(emptyList<AlbumPermissionDto>(), album.permissions)
        assertEquals(3, read(EntraideBadgeCountsDto::class.java, """{"comments":3}""").comments)
        assertNull(read(CreateFlowerRequest::class.java, """{"takenAt":"t"}""").tags)
    }

    @Test
    fun `required fields and non-null defaults refuse null and absence`() {
        // AlbumDto without createdAt is refused; permissionMode, absent from the minimal album
        // JSON yet refused as null, is a non-null field with a default.
        assertThrows<JsonDataException> { read(AlbumDto::class.java, """{"id":"a","ownerId":"o","name":"n"}""") }
        assertThrows<JsonDataException> { read(AlbumDto::class.java, """{"id":"a","ownerId":"o","name":"n","createdAt":"c","permissionMode":null}""") }
        // NotificationDto.data is likewise absent from its minimal JSON but refused when sent as
        // null.
        assertThrows<JsonDataException> { read(NotificationDto::class.java, """{"id":"n","type":"t","data":null,"createdAt":"c"}""") }
        assertThrows<JsonDataException> { read(CreateClientLogRequest::class.java, """{"appVersion":"1"}""") }
        assertThrows<JsonDataException> { read(MyIdentificationRequestDto::class.java, """{"flower":$flowerJson,"proposals":null}""") }
        // keyVersion is absent here and reads as 1, its default.
        assertEquals(1, read(VaultDto::class.java, """{"userId":"u","publicKey":"k","encryptedPrivateKeyByPassword":"e","passwordSalt":"s","passwordKdfIterations":1,"encryptedPrivateKeyByRecovery":"r","recoverySalt":"t","recoveryKdfIterations":2}""").keyVersion)
        // With every field present the adapters take their direct path; the values stay.
        val request = UpsertVaultRequest(2, "k", "e", "s", 1, "r", "t", 2, force = true)
        assertEquals(request, roundTrip(UpsertVaultRequest::class.java, request))
    }

    @Test
    fun `identification status is pending until a proposal is accepted and the flower is no longer flagged`() {
        // A flower still flagged needsIdentification, reused by the last three checks.
        val flower = FlowerDto("f", "o", "t", "i", "t", needsIdentification = true)
        val accepted = SpeciesProposalDto("p", "f", "u", species = "s", status = "accepted", createdAt = "c")
        val pending = accepted.copy(status = "pending")
        // identificationStatusOf takes the flag and the proposals, and gives RESOLVED only with
        // the flag cleared and at least one accepted proposal, wherever it sits in the list.
        assertEquals(IdentificationStatus.PENDING, identificationStatusOf(false, emptyList()))
        assertEquals(IdentificationStatus.PENDING, identificationStatusOf(false, listOf(pending)))
        assertEquals(IdentificationStatus.PENDING, identificationStatusOf(true, listOf(accepted)))
        assertEquals(IdentificationStatus.RESOLVED, identificationStatusOf(false, listOf(pending, accepted)))
        assertEquals(IdentificationStatus.RESOLVED, MyIdentificationRequestDto(flower.copy(needsIdentification = false), listOf(accepted)).identificationStatus())
        // For a bare FlowerDto the flag alone decides: cleared, it reads RESOLVED with no
        // proposals involved.
        assertEquals(IdentificationStatus.PENDING, flower.identificationStatus())
        assertTrue(flower.copy(needsIdentification = false).identificationStatus() == IdentificationStatus.RESOLVED)
    }
}
