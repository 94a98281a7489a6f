package com.renrirel.app.network.auth

import com.renrirel.app.crypto.IdentityKeyPair

/**
 * The session's tokens and the unlocked identity keys, held in memory for as long as the program
 * runs.
 */
class TokenStore {
    @Volatile
    var accessToken: String? = null
        private set

    @Volatile
    var refreshToken: String? = null
        private set

    @Volatile
    var identityKeys: IdentityKeyPair? = null
        private set

    fun saveTokens(accessToken: String, refreshToken: String) {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
    }

    fun saveIdentityKeys(publicKeyB64: String, privateKeyB64: String) {
        identityKeys = IdentityKeyPair(publicKeyB64 = publicKeyB64, privateKeyB64 = privateKeyB64)
    }

    fun clear() {
        accessToken = null
        refreshToken = null
        identityKeys = null
    }
}

/** The unlocked identity key pair, or null while the vault is locked. */
fun TokenStore.identityKeyPair(): IdentityKeyPair? = identityKeys
