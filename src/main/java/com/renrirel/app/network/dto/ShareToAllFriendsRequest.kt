/*
 * Moshi-serialized data with a required scope and optional flower, album and GPS-flag fields
 * defaulting to null.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShareToAllFriendsRequest(
    val scope: String,
    val flowerId: String? = null,
    val albumId: String? = null,
    val includeGps: Boolean? = null,
)
