/*
 * Holds one photo's id, URLs, ordering position and cover flag read from JSON.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PhotoDto(
    val id: String,
    val url: String,
    val thumbnailUrl: String? = null,
    val position: Int,
    val isCover: Boolean,
)
