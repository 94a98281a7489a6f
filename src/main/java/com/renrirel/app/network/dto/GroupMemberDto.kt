package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * No field has a default, so all four must be present and non-null in the JSON.
 */
@JsonClass(generateAdapter = true)
data class GroupMemberDto(
    val userId: String,
    val displayName: String,
    val role: String,
    val status: String
)
