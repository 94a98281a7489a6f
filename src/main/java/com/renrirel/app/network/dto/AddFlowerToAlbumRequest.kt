/*
 * Request body naming the flower to add; flowerId is required.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddFlowerToAlbumRequest(
    val flowerId: String,
)
