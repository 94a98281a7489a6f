package com.renrirel.app.network.auth

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the session's bearer access token to each request; without a token the request goes as it is. */
class AuthInterceptor(private val tokenStore: TokenStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = tokenStore.accessToken ?: return chain.proceed(chain.request())
        return chain.proceed(
            chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        )
    }
}
