/*
 * Pairs a user ID with a public key string; when keyVersion is missing from JSON, the generated
 * adapter sets it to 1.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicKeyEntryDto(
    val userId: String,
    val publicKey: String,
    val keyVersion: Int = 1,
)
