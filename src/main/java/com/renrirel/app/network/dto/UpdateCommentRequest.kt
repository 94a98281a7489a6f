/*
 * Request body for updating a comment: four nullable fields, each defaulting to null, serialized
 * through Moshi.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateCommentRequest(
    val body: String? = null,
    val encryptionVersion: Int? = null,
    val encryptedBody: String? = null,
    val mentionedUserIds: List<String>? = null
)
