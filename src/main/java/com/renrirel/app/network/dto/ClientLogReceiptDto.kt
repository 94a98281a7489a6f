/*
 * Receipt holding an id and a createdAt string, both required in JSON.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClientLogReceiptDto(
    val id: String,
    val createdAt: String,
)
