package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * Only syncError and message may be null; no field has a default.
 */
@JsonClass(generateAdapter = true)
data class CreateClientLogRequest(
    val appVersion: String,
    val versionCode: Int,
    val deviceModel: String,
    val androidVersion: String,
    val locale: String,
    val syncStatus: String,
    val syncError: String?,
    val message: String?,
    val logs: String,
)
