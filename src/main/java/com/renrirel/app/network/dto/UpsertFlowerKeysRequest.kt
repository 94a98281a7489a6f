/*
 * Request body carrying a list of grants, read and written by UpsertFlowerKeysRequestJsonAdapter.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpsertFlowerKeysRequest(
    val grants: List<FlowerKeyGrantRequest>,
)
