/*
 * Token and new password strings, converted by ResetPasswordRequestJsonAdapter through Moshi.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordRequest(
    val token: String,
    val newPassword: String,
)
