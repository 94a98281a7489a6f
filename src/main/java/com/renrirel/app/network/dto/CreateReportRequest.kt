/*
 * Holds the body of a report request: targetType and reason are required, and every other field
 * defaults to null or false.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateReportRequest(
    val targetType: String,
    val targetUserId: String? = null,
    val flowerId: String? = null,
    val commentId: String? = null,
    val reason: String,
    val details: String? = null,
    val disclosedContentKey: String? = null,
    val alsoBlock: Boolean = false
)
