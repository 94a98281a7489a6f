/*
 * Request body carrying an optional encrypted payload, null when omitted.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AcceptProposalRequest(
    val encryptedPayload: String? = null,
)
