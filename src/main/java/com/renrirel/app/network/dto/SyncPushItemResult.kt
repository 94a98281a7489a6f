/*
 * One pushed item's result: local id, stored flower and upload target.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyncPushItemResult(
    val localId: String,
    val flower: FlowerDto,
    val upload: PresignedUpload,
)
