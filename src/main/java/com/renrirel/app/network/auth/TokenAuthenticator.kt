package com.renrirel.app.network.auth

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Answers a 401 by refreshing the token pair once and retrying the request with the new access
 * token. A request that already failed after a retry, or a refresh that fails, gives up.
 */
class TokenAuthenticator(
    private val tokenStore: TokenStore,
    private val refresher: RetrofitTokenRefresher,
) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val sent = response.request.header("Authorization")?.removePrefix("Bearer ")
        val token = synchronized(this) {
            val current = tokenStore.accessToken
            // Another call refreshed the pair meanwhile: retry with its token.
            if (current != null && current != sent) return@synchronized current
            val refreshToken = tokenStore.refreshToken ?: return null
            val auth = refresher.refresh(refreshToken) ?: return null
            tokenStore.saveTokens(auth.accessToken, auth.refreshToken)
            auth.accessToken
        }
        return response.request.newBuilder().header("Authorization", "Bearer $token").build()
    }
}
