package com.renrirel.app.network.dto

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

/**
 * Only scope is required. Omitted fields decode to null.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
data class ShareToAllFriendsRequest(
    val scope: String,
    val flowerId: String? = null,
    val albumId: String? = null,
    val includeGps: Boolean? = null,
)
