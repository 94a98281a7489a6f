/*
 * Holds a user's Base64 identity public and private keys.
 */
package com.renrirel.app.crypto

data class IdentityKeyPair(
    val publicKeyB64: String,
    val privateKeyB64: String
)
