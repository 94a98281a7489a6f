/*
 * Retrofit calls that sign in, register or refresh; each answers with an AuthResponse whose access
 * token, refresh token and user SessionManager and TokenAuthenticator store and use.
 */
package com.renrirel.app.network.api

import com.renrirel.app.network.dto.AuthResponse
import com.renrirel.app.network.dto.LoginRequest
import com.renrirel.app.network.dto.RefreshRequest
import com.renrirel.app.network.dto.RegisterRequest
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {
    @POST("auth/login")
    suspend fun login(@Body body: LoginRequest): AuthResponse

    @POST("auth/register")
    suspend fun register(@Body body: RegisterRequest): AuthResponse

    @POST("auth/refresh")
    suspend fun refresh(@Body body: RefreshRequest): AuthResponse
}
