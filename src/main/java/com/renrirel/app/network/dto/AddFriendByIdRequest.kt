/*
 * Request body identifying the user to add as a friend.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddFriendByIdRequest(
    val userId: String,
)
