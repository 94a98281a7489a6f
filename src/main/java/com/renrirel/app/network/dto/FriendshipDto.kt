/*
 * Holds one friendship record with its nested user, mapped to and from JSON.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FriendshipDto(
    val id: String,
    val status: String,
    val direction: String,
    val user: FriendUserDto,
    val createdAt: String,
)
