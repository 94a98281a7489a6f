/*
 * Request body for creating an album, with a required name and client id and three optional
 * settings that default to null.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateAlbumRequest(
    val name: String,
    val clientId: String,
    val groupId: String? = null,
    val collaborative: Boolean? = null,
    val permissionMode: String? = null,
)
