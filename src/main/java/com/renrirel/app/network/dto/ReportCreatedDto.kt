/*
 * Three string fields, read from a JSON object by ReportCreatedDtoJsonAdapter.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportCreatedDto(
    val id: String,
    val status: String,
    val createdAt: String,
)
