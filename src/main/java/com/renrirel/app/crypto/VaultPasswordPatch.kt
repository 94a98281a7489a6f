package com.renrirel.app.crypto

/**
 * The password copy of the private key after CryptoEngine.rewrapVaultPassword.
 */
data class VaultPasswordPatch(
    val encryptedPrivateKeyByPassword: String,
    val passwordSalt: String,
    val passwordKdfIterations: Int,
)
