package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * body holds the plain text; with encryptionVersion 1 the text is in encryptedBody.
 */
@JsonClass(generateAdapter = true)
data class FlowerCommentDto(
    val id: String,
    val flowerId: String,
    val authoredBy: String,
    val authorName: String = "",
    val body: String,
    val canDelete: Boolean = false,
    val canEdit: Boolean = false,
    val createdAt: String,
    val editedAt: String? = null,
    val replyToId: String? = null,
    val replyToAuthorName: String? = null,
    val replyToBody: String? = null,
    val mentions: List<CommentMentionDto> = emptyList(),
    val encryptionVersion: Int = 0,
    val encryptedBody: String? = null,
    val replyToEncryptionVersion: Int? = null,
    val replyToEncryptedBody: String? = null,
)
