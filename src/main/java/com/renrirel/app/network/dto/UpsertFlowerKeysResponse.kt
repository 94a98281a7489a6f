/*
 * Response body with a single required integer field, saved.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpsertFlowerKeysResponse(
    val saved: Int,
)
