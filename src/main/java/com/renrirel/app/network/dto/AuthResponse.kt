/*
 * Login or token reply: the user plus both session tokens.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthResponse(val user: UserDto, val accessToken: String, val refreshToken: String)
