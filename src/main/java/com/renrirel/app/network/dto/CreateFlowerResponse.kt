/*
 * Pairs a FlowerDto with a PresignedUpload as one JSON response body.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateFlowerResponse(
    val flower: FlowerDto,
    val upload: PresignedUpload,
)
