package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

// Request body for deleting the account; carries the user's password.
@JsonClass(generateAdapter = true)
data class DeleteAccountRequest(
    val password: String,
)
