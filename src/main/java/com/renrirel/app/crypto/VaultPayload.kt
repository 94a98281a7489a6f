package com.renrirel.app.crypto

/**
 * A new vault as CryptoEngine.createVault builds it: the private key sealed once under the
 * password and once under the recovery code, each with its own salt and iteration count.
 */
data class VaultPayload(
    val keyVersion: Int,
    val publicKey: String,
    val encryptedPrivateKeyByPassword: String,
    val passwordSalt: String,
    val passwordKdfIterations: Int,
    val encryptedPrivateKeyByRecovery: String,
    val recoverySalt: String,
    val recoveryKdfIterations: Int,
)
