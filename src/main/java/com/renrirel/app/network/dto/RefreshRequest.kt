/*
 * Carries one required refresh token string, serialized to JSON through Moshi.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshRequest(
    val refreshToken: String,
)
