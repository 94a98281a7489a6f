/*
 * Carries a single email string, serialized as a one-key JSON object.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateFriendshipRequest(val email: String)
