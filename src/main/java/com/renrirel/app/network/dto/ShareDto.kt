package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * scope, includeGps and createdAt are required; the other optional fields default to null.
 */
@JsonClass(generateAdapter = true)
data class ShareDto(
    val id: String,
    val ownerId: String,
    val sharedWith: String? = null,
    val audience: String = "friend",
    val scope: String,
    val flowerId: String? = null,
    val albumId: String? = null,
    val includeGps: Boolean,
    val createdAt: String,
)
