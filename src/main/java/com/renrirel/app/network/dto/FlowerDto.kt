package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * A flower as the server sends it. With encryptionVersion 1 notes, species and tags are in
 * encryptedPayload and the location in encryptedGps, under keys wrapped to the caller.
 */
@JsonClass(generateAdapter = true)
data class FlowerDto(
    val id: String,
    val ownerId: String,
    val takenAt: String,
    val imageUrl: String,
    val thumbnailUrl: String,
    val photos: List<PhotoDto> = emptyList(),
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracyM: Double? = null,
    val notes: String? = null,
    val species: String? = null,
    val tags: List<String> = emptyList(),
    val needsIdentification: Boolean = false,
    val encryptionVersion: Int = 0,
    val encryptedPayload: String? = null,
    val encryptedGps: String? = null,
    val wrappedContentKey: String? = null,
    val wrappedGpsKey: String? = null,
)
