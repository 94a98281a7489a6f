/*
 * Request body with a required mode and a permission entry list defaulting to empty.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetAlbumPermissionsRequest(
    val mode: String,
    val entries: List<AlbumPermissionDto> = emptyList()
)
