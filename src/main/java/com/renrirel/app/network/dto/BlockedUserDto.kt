/*
 * Blocked-user entry; only userId must be given when constructing, others default.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockedUserDto(
    val userId: String,
    val displayName: String = "",
    val avatarUrl: String? = null,
    val blockedAt: String = ""
)
