package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * Body carrying the user's vault private key encrypted under a new
 * password, together with the salt and KDF iteration count used for it.
 */
@JsonClass(generateAdapter = true)
data class UpdateVaultPasswordRequest(
    val encryptedPrivateKeyByPassword: String,
    val passwordSalt: String,
    val passwordKdfIterations: Int,
)
