/*
 * Holds a list of photo id strings, which Moshi pairs with ReorderPhotosRequestJsonAdapter.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReorderPhotosRequest(
    val photoIds: List<String>,
)
