package com.renrirel.app.crypto

import com.renrirel.app.network.api.CryptoApi
import com.renrirel.app.network.auth.TokenStore
import com.renrirel.app.network.auth.identityKeyPair
import com.renrirel.app.network.dto.UpdateVaultPasswordRequest
import com.renrirel.app.network.dto.UpsertVaultRequest
import com.renrirel.app.network.dto.VaultDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

object VaultSessionHelper {

    /**
     * Called after a successful password login.
     * 1. If no vault exists → create one with the given password.
     * 2. If vault exists → try to unlock with password.
     * Returns VaultOutcome.Unlocked with the unlocked key pair (already saved to TokenStore),
     * VaultOutcome.Created for a newly created vault, or
     * VaultOutcome.NeedsRecoveryCode if the password does not unlock the vault.
     */
    suspend fun ensureVaultOnLogin(
        cryptoApi: CryptoApi,
        tokenStore: TokenStore,
        password: String,
    ): VaultOutcome {
        // Only a 404 means no vault exists, so a fresh one is created without forcing an
        // overwrite. Every other failure is rethrown to the caller.
        val existing = runCatching { cryptoApi.getVault() }.getOrElse { e ->
            if (e is HttpException && e.code() == 404) {
                return createAndUploadVault(cryptoApi, tokenStore, password, force = false)
            }
            throw e
        }

        val unlocked = withContext(Dispatchers.Default) {
            // Any failure while unlocking is turned into null, whether from a wrong password or an
            // unreadable payload. Both cases fall through to NeedsRecoveryCode.
            runCatching {
                CryptoEngine.unlockVaultWithPassword(
                    publicKey                     = existing.publicKey,
                    encryptedPrivateKeyByPassword = existing.encryptedPrivateKeyByPassword,
                    passwordSaltB64               = existing.passwordSalt,
                    iterations                    = existing.passwordKdfIterations,
                    password                      = password,
                )
            }.getOrNull()
        }

        return if (unlocked != null) {
            // Keys are stored locally only after the password has actually unlocked the vault.
            tokenStore.saveIdentityKeys(unlocked.publicKeyB64, unlocked.privateKeyB64)
            VaultOutcome.Unlocked(unlocked)
        } else {
            VaultOutcome.NeedsRecoveryCode(existing)
        }
    }

    /**
     * Called after registering a new account.
     * Generates an identity key pair and recovery code, uploads them.
     */
    suspend fun setupVaultOnRegister(
        cryptoApi: CryptoApi,
        tokenStore: TokenStore,
        password: String,
    ): VaultOutcome.Created {
        return createAndUploadVault(cryptoApi, tokenStore, password, force = false)
    }

    /**
     * Recover the vault with the user's recovery code.
     * Re-wraps the password copy with [currentPassword] if provided.
     */
    suspend fun recoverVault(
        cryptoApi: CryptoApi,
        tokenStore: TokenStore,
        vault: VaultDto,
        recoveryCode: String,
        currentPassword: String?,
    ): IdentityKeyPair {
        val keyPair = withContext(Dispatchers.Default) {
            CryptoEngine.unlockVaultWithRecoveryCode(
                publicKey                     = vault.publicKey,
                encryptedPrivateKeyByRecovery = vault.encryptedPrivateKeyByRecovery,
                recoverySaltB64               = vault.recoverySalt,
                iterations                    = vault.recoveryKdfIterations,
                recoveryCode                  = recoveryCode,
            )
        }

        // With no usable password, the server's password copy is left as it was. The recovered
        // keys are only stored locally.
        if (currentPassword.isNullOrBlank()) {
            tokenStore.saveIdentityKeys(keyPair.publicKeyB64, keyPair.privateKeyB64)
            return keyPair
        }

        val rewrapped = withContext(Dispatchers.Default) {
            CryptoEngine.rewrapVaultPassword(keyPair, currentPassword)
        }
        // The server copy is updated before the keys are saved locally. If this call throws,
        // nothing is stored and the recovered key pair is not returned.
        cryptoApi.updateVaultPassword(
            UpdateVaultPasswordRequest(
                encryptedPrivateKeyByPassword = rewrapped.encryptedPrivateKeyByPassword,
                passwordSalt                  = rewrapped.passwordSalt,
                passwordKdfIterations         = rewrapped.passwordKdfIterations,
            )
        )
        tokenStore.saveIdentityKeys(keyPair.publicKeyB64, keyPair.privateKeyB64)
        return keyPair
    }

    /**
     * Generate a completely new key pair, upload it (forced overwrite), save locally.
     * Returns the new [IdentityKeyPair] and fresh [recoveryCode].
     */
    suspend fun resetVaultForced(
        cryptoApi: CryptoApi,
        tokenStore: TokenStore,
        password: String,
    ): VaultOutcome.Created {
        return createAndUploadVault(cryptoApi, tokenStore, password, force = true)
    }

    /**
     * Re-wrap the password copy of the identity key after the user changes their password,
     * using the identity key pair held in the token store.
     */
    suspend fun rewrapPasswordOnChange(
        cryptoApi: CryptoApi,
        tokenStore: TokenStore,
        newPassword: String,
    ) {
        // If the token store holds no key pair, this returns without touching the server. The
        // server's password copy then stays wrapped with the old password.
        val keyPair = tokenStore.identityKeyPair() ?: return
        val rewrapped = withContext(Dispatchers.Default) {
            CryptoEngine.rewrapVaultPassword(keyPair, newPassword)
        }
        cryptoApi.updateVaultPassword(
            UpdateVaultPasswordRequest(
                encryptedPrivateKeyByPassword = rewrapped.encryptedPrivateKeyByPassword,
                passwordSalt                  = rewrapped.passwordSalt,
                passwordKdfIterations         = rewrapped.passwordKdfIterations,
            )
        )
    }

    // ── Helpers ────────────────────────────────────────────────────────────

    /**
     * Check if the identity key is still in token store.
     * Returns true if the vault is ready for decryption. Returns false if the user
     * needs to unlock the vault with their password or recovery code.
     */
    suspend fun ensureVaultReadyForExistingSession(
        cryptoApi: CryptoApi,
        tokenStore: TokenStore,
    ): Boolean {
        // Locally held keys count as ready without any network call.
        if (tokenStore.identityKeyPair() != null) return true
        // Vault key missing — verify vault still exists server-side
        runCatching { cryptoApi.getVault() }.onFailure { e ->
            if (!(e is HttpException && e.code() == 404)) throw e
        }
        // False is returned whether the vault exists or the server answered 404. Only other errors
        // propagate.
        return false
    }

    private suspend fun createAndUploadVault(
        cryptoApi: CryptoApi,
        tokenStore: TokenStore,
        password: String,
        force: Boolean,
    ): VaultOutcome.Created {
        // Key generation and vault wrapping run on the Default dispatcher because they are
        // CPU-bound.
        val (keyPair, recoveryCode, vaultPayload) = withContext(Dispatchers.Default) {
            val kp = CryptoEngine.generateIdentityKeyPair()
            val code = CryptoEngine.generateRecoveryCode()
            Triple(kp, code, CryptoEngine.createVault(kp, password, code))
        }

        // The upload happens before the local save. If it fails, the token store keeps its
        // previous keys and the recovery code is never returned. With force false the upload is
        // not marked as an overwrite. Only resetVaultForced passes true.
        cryptoApi.upsertVault(
            UpsertVaultRequest(
                keyVersion                    = vaultPayload.keyVersion,
                publicKey                     = vaultPayload.publicKey,
                encryptedPrivateKeyByPassword = vaultPayload.encryptedPrivateKeyByPassword,
                passwordSalt                  = vaultPayload.passwordSalt,
                passwordKdfIterations         = vaultPayload.passwordKdfIterations,
                encryptedPrivateKeyByRecovery = vaultPayload.encryptedPrivateKeyByRecovery,
                recoverySalt                  = vaultPayload.recoverySalt,
                recoveryKdfIterations         = vaultPayload.recoveryKdfIterations,
                force                         = force,
            )
        )

        tokenStore.saveIdentityKeys(keyPair.publicKeyB64, keyPair.privateKeyB64)
        return VaultOutcome.Created(keyPair, recoveryCode)
    }
}
