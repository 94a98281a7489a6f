/*
 * Retrofit calls for the key vault and flower keys. The three vault calls each answer with a
 * VaultDto, so after a write the caller gets the vault as stored and can keep that reply. Reading
 * the vault before one exists fails with a 404. Pending grants name flowers of mine still lacking
 * keys for others, and flower keys are posted in a call of their own.
 */
package com.renrirel.app.network.api

import com.renrirel.app.network.dto.PendingKeyGrantDto
import com.renrirel.app.network.dto.UpdateVaultPasswordRequest
import com.renrirel.app.network.dto.UpsertFlowerKeysRequest
import com.renrirel.app.network.dto.UpsertFlowerKeysResponse
import com.renrirel.app.network.dto.UpsertVaultRequest
import com.renrirel.app.network.dto.VaultDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

interface CryptoApi {
    /** Answers 404 while the account has no vault. */
    @GET("crypto/vault")
    suspend fun getVault(): VaultDto

    @PUT("crypto/vault")
    suspend fun upsertVault(@Body body: UpsertVaultRequest): VaultDto

    @PUT("crypto/vault/password")
    suspend fun updateVaultPassword(@Body body: UpdateVaultPasswordRequest): VaultDto

    /** Flowers of mine that other accounts may see but hold no key for. */
    @GET("crypto/pending-key-grants")
    suspend fun pendingKeyGrants(): List<PendingKeyGrantDto>

    @POST("crypto/flower-keys")
    suspend fun upsertFlowerKeys(@Body body: UpsertFlowerKeysRequest): UpsertFlowerKeysResponse
}
