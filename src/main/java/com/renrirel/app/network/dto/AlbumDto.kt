package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * An album with its flowers; permissions lists the other accounts it is shared with.
 */
@JsonClass(generateAdapter = true)
data class AlbumDto(
    val id: String,
    val ownerId: String,
    val name: String,
    val clientId: String? = null,
    val groupId: String? = null,
    val permissionMode: String = "owner",
    val canEdit: Boolean = false,
    val flowerIds: List<String> = emptyList(),
    val flowers: List<FlowerDto> = emptyList(),
    val coverFlowerId: String? = null,
    val permissions: List<AlbumPermissionDto> = emptyList(),
    val createdAt: String,
)
