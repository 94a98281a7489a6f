/*
 * Carries one pending key grant to a recipient; ownerWrappedGpsKey may be omitted and then
 * defaults to null.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PendingKeyGrantDto(
    val flowerId: String,
    val recipientUserId: String,
    val recipientPublicKey: String,
    val includeGps: Boolean,
    val ownerWrappedContentKey: String,
    val ownerWrappedGpsKey: String? = null,
)
