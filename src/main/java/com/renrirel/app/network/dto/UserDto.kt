/*
 * User record read by Moshi; emailVerified defaults to false and avatarUrl to null.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDto(
    val id: String,
    val email: String,
    val displayName: String,
    val createdAt: String,
    val emailVerified: Boolean = false,
    val avatarUrl: String? = null
)
