package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * data defaults to an empty map and readAt to null when absent.
 */
@JsonClass(generateAdapter = true)
data class NotificationDto(
    val id: String,
    val type: String,
    val `data`: Map<String, String?> = emptyMap(),
    val readAt: String? = null,
    val createdAt: String,
)
