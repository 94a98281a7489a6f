/*
 * Friend user record for JSON via Moshi; a missing avatarUrl becomes null.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FriendUserDto(
    val id: String,
    val displayName: String,
    val email: String,
    val avatarUrl: String? = null
)
