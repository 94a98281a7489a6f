/*
 * Holds a user's public key with password- and recovery-encrypted private keys, their salts and
 * iteration counts; absent keyVersion defaults to 1.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VaultDto(
    val userId: String,
    val keyVersion: Int = 1,
    val publicKey: String,
    val encryptedPrivateKeyByPassword: String,
    val passwordSalt: String,
    val passwordKdfIterations: Int,
    val encryptedPrivateKeyByRecovery: String,
    val recoverySalt: String,
    val recoveryKdfIterations: Int,
)
