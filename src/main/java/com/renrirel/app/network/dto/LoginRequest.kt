/*
 * Request body holding an email and a password, serialized with Moshi.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
  val email: String,
  val password: String,
)
