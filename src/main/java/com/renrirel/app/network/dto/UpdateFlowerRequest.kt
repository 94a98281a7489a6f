/*
 * Request body for updating a flower. Every field is nullable and defaults to null, so callers can
 * leave any of them unset; the @JsonClass annotation tells Moshi to use a generated adapter.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateFlowerRequest(
    val notes: String? = null,
    val visibility: String? = null,
    val feedIncludeGps: Boolean? = null,
    val takenAt: String? = null,
    val species: String? = null,
    val speciesId: String? = null,
    val tags: List<String>? = null,
    val encryptionVersion: Int? = null,
    val encryptedPayload: String? = null,
    val encryptedGps: String? = null,
    val wrappedContentKey: String? = null,
    val wrappedGpsKey: String? = null
)
