/*
 * Request body carrying a single required, non-null group name.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateGroupRequest(
    val name: String,
)
