package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * takenAt is required; every other field defaults to null.
 */
@JsonClass(generateAdapter = true)
data class CreateFlowerRequest(
    val takenAt: String,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val accuracyM: Double? = null,
    val notes: String? = null,
    val visibility: String? = null,
    val feedIncludeGps: Boolean? = null,
    val species: String? = null,
    val tags: List<String>? = null,
    val encryptionVersion: Int? = null,
    val encryptedPayload: String? = null,
    val encryptedGps: String? = null,
    val wrappedContentKey: String? = null,
    val wrappedGpsKey: String? = null,
)
