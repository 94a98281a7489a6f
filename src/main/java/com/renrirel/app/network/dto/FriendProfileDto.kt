package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * A friend's profile; the counts and lists default to zero and empty.
 */
@JsonClass(generateAdapter = true)
data class FriendProfileDto(
    val id: String,
    val displayName: String,
    val avatarUrl: String? = null,
    val memberSince: String,
    val friendsSince: String,
    val mutualFriendsCount: Int = 0,
    val visibleFlowerCount: Int = 0,
    val commonSpecies: List<String> = emptyList(),
    val sharedFlowers: List<FlowerDto> = emptyList(),
)
