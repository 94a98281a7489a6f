/*
 * Carries a share request: friendId and scope are required, while flowerId, albumId and includeGps
 * default to null.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateShareRequest(
    val friendId: String,
    val scope: String,
    val flowerId: String? = null,
    val albumId: String? = null,
    val includeGps: Boolean? = null
)
