/*
 * Request body with optional group id and permission mode, both nullable.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetAlbumGroupRequest(
    val groupId: String? = null,
    val permissionMode: String? = null
)
