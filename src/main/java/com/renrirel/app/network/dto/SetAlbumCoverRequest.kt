/*
 * Request body holding one optional flower id, null when omitted.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SetAlbumCoverRequest(
    val flowerId: String? = null
)
