/*
 * Single-field request body holding an email address, serialized through a generated Moshi
 * adapter.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForgotPasswordRequest(
    val email: String,
)
