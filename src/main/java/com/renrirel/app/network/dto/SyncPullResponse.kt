/*
 * Holds one pull reply: server time, changed flowers and deleted ids.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyncPullResponse(
    val serverTime: String,
    val flowers: List<FlowerDto>,
    val deletedIds: List<String>,
)
