/*
 * Request body carrying a single required, non-null display name.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateProfileRequest(
    val displayName: String,
)
