/*
 * Login and registration first replace the whole session in tokenStore, then pass the password to
 * VaultSessionHelper, which opens or sets up the vault through cryptoApi; this order lets the
 * vault step find this session's tokens already saved. Recovery and reset act on the session
 * already started and leave the tokens alone.
 */
package com.renrirel.app.network.auth

import com.renrirel.app.crypto.IdentityKeyPair
import com.renrirel.app.crypto.VaultOutcome
import com.renrirel.app.crypto.VaultSessionHelper
import com.renrirel.app.network.api.AuthApi
import com.renrirel.app.network.api.CryptoApi
import com.renrirel.app.network.dto.AuthResponse
import com.renrirel.app.network.dto.LoginRequest
import com.renrirel.app.network.dto.RegisterRequest
import com.renrirel.app.network.dto.UserDto
import com.renrirel.app.network.dto.VaultDto

/**
 * Signs in or creates an account, keeps the tokens in [tokenStore], then opens or sets up the
 * vault. [onSignedIn] runs after each sign-in where the platform has more to do; the desktop
 * passes null.
 */
class SessionManager(
    private val authApi: AuthApi,
    private val tokenStore: TokenStore,
    private val onSignedIn: (suspend (UserDto) -> Unit)?,
    private val cryptoApi: CryptoApi,
) {
    suspend fun login(email: String, password: String): VaultOutcome {
        // Only the email is trimmed; the password goes as typed, spaces included, to both the
        // server and the vault step.
        start(authApi.login(LoginRequest(email.trim(), password)))
        return VaultSessionHelper.ensureVaultOnLogin(cryptoApi, tokenStore, password)
    }

    suspend fun register(email: String, password: String, displayName: String): VaultOutcome.Created {
        start(authApi.register(RegisterRequest(email.trim(), password, displayName.trim())))
        return VaultSessionHelper.setupVaultOnRegister(cryptoApi, tokenStore, password)
    }

    suspend fun recoverVault(vault: VaultDto, recoveryCode: String, password: String?): IdentityKeyPair =
        VaultSessionHelper.recoverVault(cryptoApi, tokenStore, vault, recoveryCode, password)

    suspend fun resetVault(password: String): VaultOutcome.Created =
        VaultSessionHelper.resetVaultForced(cryptoApi, tokenStore, password)

    private suspend fun start(auth: AuthResponse) {
        // clear runs first because saveTokens does not touch identityKeys, so unlocked keys from
        // an earlier account would otherwise outlive the switch.
        tokenStore.clear()
        tokenStore.saveTokens(auth.accessToken, auth.refreshToken)
        onSignedIn?.invoke(auth.user)
    }
}
