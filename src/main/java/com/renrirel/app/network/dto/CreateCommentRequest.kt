/*
 * Holds a comment-creation request whose five fields all default to null, serialized through
 * CreateCommentRequestJsonAdapter.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateCommentRequest(
    val body: String? = null,
    val replyToId: String? = null,
    val encryptionVersion: Int? = null,
    val encryptedBody: String? = null,
    val mentionedUserIds: List<String>? = null,
)
