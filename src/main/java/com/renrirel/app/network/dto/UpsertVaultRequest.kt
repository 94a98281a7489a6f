/*
 * Vault payload holding a public key plus the private key encrypted two ways, each way with its
 * own salt and iteration count.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * The generated adapter falls back to keyVersion 1 and force false when incoming JSON omits those
 * keys.
 */
@JsonClass(generateAdapter = true)
data class UpsertVaultRequest(
    val keyVersion: Int = 1,
    val publicKey: String,
    val encryptedPrivateKeyByPassword: String,
    val passwordSalt: String,
    val passwordKdfIterations: Int,
    val encryptedPrivateKeyByRecovery: String,
    val recoverySalt: String,
    val recoveryKdfIterations: Int,
    val force: Boolean = false,
)
