/*
 * Turns pending key grants from the server into recipient-wrapped keys and uploads them. It
 * unwraps each owner-wrapped content key with the local identity key pair and re-wraps it to the
 * recipient's public key, doing the same for the GPS key when the grant asks for it. The requests
 * go back in batches of 100. The result is the sum of the server's saved counts.
 */
package com.renrirel.app.crypto

import com.renrirel.app.network.api.CryptoApi
import com.renrirel.app.network.auth.TokenStore
import com.renrirel.app.network.auth.identityKeyPair
import com.renrirel.app.network.dto.FlowerKeyGrantRequest
import com.renrirel.app.network.dto.UpsertFlowerKeysRequest

class KeyDistributionEngine(
    private val cryptoApi: CryptoApi,
    private val tokenStore: TokenStore,
) {
    suspend fun syncPendingGrants(): Int {
        // With no local identity key pair nothing can be unwrapped, so it returns 0 before making
        // any network call.
        val me = tokenStore.identityKeyPair() ?: return 0
        val grants = cryptoApi.pendingKeyGrants()
        if (grants.isEmpty()) return 0

        var totalSaved = 0
        // Upload count example: 250 usable grants become three requests of 100, 100 and 50.
        grants
            .mapNotNull { grant ->
                val keyBytes = runCatching {
                    CryptoEngine.unwrapKey(
                        wrapped = grant.ownerWrappedContentKey,
                        myPrivateKeyB64 = me.privateKeyB64,
                        myPublicKeyB64 = me.publicKeyB64,
                    )
                }.getOrNull() ?: return@mapNotNull null

                val wrappedContentKey = runCatching {
                    CryptoEngine.wrapKey(keyBytes, grant.recipientPublicKey)
                }.getOrNull() ?: return@mapNotNull null

                // GPS: the owner's GPS key is re-wrapped to the recipient's public key
                // only when the grant includes GPS and the owner's copy is present.
                val wrappedGpsKey = if (grant.includeGps && !grant.ownerWrappedGpsKey.isNullOrBlank()) {
                    // A GPS unwrap or wrap failure leaves wrappedGpsKey null, but the grant is
                    // still sent with its content key.
                    runCatching {
                        val gpsKeyBytes = CryptoEngine.unwrapKey(
                            wrapped = grant.ownerWrappedGpsKey,
                            myPrivateKeyB64 = me.privateKeyB64,
                            myPublicKeyB64 = me.publicKeyB64,
                        )
                        CryptoEngine.wrapKey(gpsKeyBytes, grant.recipientPublicKey)
                    }.getOrNull()
                } else null

                FlowerKeyGrantRequest(
                    flowerId = grant.flowerId,
                    recipientUserId = grant.recipientUserId,
                    wrappedContentKey = wrappedContentKey,
                    wrappedGpsKey = wrappedGpsKey,
                )
            }
            .chunked(100)
            .forEach { chunk ->
                val response = cryptoApi.upsertFlowerKeys(UpsertFlowerKeysRequest(chunk))
                // The total counts what the server reports as saved, which may differ from the
                // number of grants sent.
                totalSaved += response.saved
            }
        // An exception from upsertFlowerKeys is not caught here, so it propagates after earlier
        // chunks have already been uploaded.
        return totalSaved
    }
}
