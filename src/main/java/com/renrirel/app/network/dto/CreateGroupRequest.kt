/*
 * Carries a required name and an optional clientId that defaults to null.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateGroupRequest(
    val name: String,
    val clientId: String? = null,
)
