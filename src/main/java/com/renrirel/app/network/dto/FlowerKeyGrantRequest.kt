/*
 * Serializable request body holding flower and recipient ids plus wrapped keys, with defaulted GPS
 * key and version.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FlowerKeyGrantRequest(
    val flowerId: String,
    val recipientUserId: String,
    val wrappedContentKey: String,
    val wrappedGpsKey: String? = null,
    val keyVersion: Int = 1,
)
