/*
 * Wire model for a mentioned user, holding an id and a display name that are both required.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentMentionDto(
    val userId: String,
    val displayName: String,
)
