/*
 * Response pairing a photo record with presigned upload information.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddPhotoResponse(
    val photo: PhotoDto,
    val upload: PresignedUpload,
)
