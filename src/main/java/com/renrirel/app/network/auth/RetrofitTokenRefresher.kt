package com.renrirel.app.network.auth

import com.renrirel.app.network.api.AuthApi
import com.renrirel.app.network.dto.AuthResponse
import com.renrirel.app.network.dto.RefreshRequest
import kotlinx.coroutines.runBlocking

/** Trades a refresh token for a new token pair through the refresh-only [AuthApi]. */
class RetrofitTokenRefresher(private val authApi: AuthApi) {
    /** Blocks the calling OkHttp thread; null when the server refuses or cannot be reached. */
    fun refresh(refreshToken: String): AuthResponse? =
        runCatching { runBlocking { authApi.refresh(RefreshRequest(refreshToken)) } }.getOrNull()
}
