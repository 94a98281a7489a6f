/*
 * Data carried for one user's edit right on an album.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlbumPermissionDto(val userId: String, val canEdit: Boolean)
