/*
 * Holds a group and its members; clientId and members may be absent and then fall back to null and
 * an empty list.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupDto(
    val id: String,
    val ownerId: String,
    val name: String,
    val clientId: String? = null,
    val role: String,
    val status: String,
    val members: List<GroupMemberDto> = emptyList(),
    val createdAt: String,
)
