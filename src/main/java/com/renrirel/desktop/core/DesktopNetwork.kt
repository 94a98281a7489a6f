package com.renrirel.desktop.core

import com.renrirel.app.network.api.AlbumsApi
import com.renrirel.app.network.api.AuthApi
import com.renrirel.app.network.api.CommentsApi
import com.renrirel.app.network.api.CryptoApi
import com.renrirel.app.network.api.FeedApi
import com.renrirel.app.network.api.FlowersApi
import com.renrirel.app.network.api.FriendshipsApi
import com.renrirel.app.network.api.GroupsApi
import com.renrirel.app.network.api.IdentificationApi
import com.renrirel.app.network.api.LikesApi
import com.renrirel.app.network.api.NotificationsApi
import com.renrirel.app.network.api.PhotosApi
import com.renrirel.app.network.api.ReportsApi
import com.renrirel.app.network.api.SharesApi
import com.renrirel.app.network.api.SpeciesApi
import com.renrirel.app.network.auth.AuthInterceptor
import com.renrirel.app.network.auth.RetrofitTokenRefresher
import com.renrirel.app.network.auth.SessionManager
import com.renrirel.app.network.auth.TokenAuthenticator
import com.renrirel.app.network.auth.TokenStore
import com.squareup.moshi.Moshi
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.time.Duration

/**
 * Hand-wired network setup for the desktop app.
 *
 * Two clients:
 *  - [httpClient] → the shared [TokenAuthenticator] + [AuthInterceptor], used by the JSON APIs.
 *  - [contentClient] → same connection pool/timeouts, but with the authenticator removed and no
 *    interceptors.
 */
object DesktopNetwork {

    /** Client with the authenticator and interceptors stripped. */
    lateinit var contentClient: OkHttpClient
        /**
         * Reading this before create() runs throws UninitializedPropertyAccessException. Each call
         * to create() replaces it.
         */
        private set

    /** JSON client with the shared auth interceptor and token authenticator. */
    lateinit var httpClient: OkHttpClient
        private set

    fun create(tokenStore: TokenStore, baseUrl: String = DesktopConfig.apiBaseUrl): CompanionApis {
        val moshi = Moshi.Builder().build()

        // 1) Transport-only client (no auth), so token refresh calls don't recurse through
        //    the authenticator.
        val refreshClient = timeouts(OkHttpClient.Builder()).build()
        // Refresh calls go through refreshClient, so a 401 from the refresh endpoint cannot
        // re-enter TokenAuthenticator and loop.
        val refreshApi = retrofit(baseUrl, refreshClient, moshi).create(AuthApi::class.java)

        // 2) Authenticated client: AuthInterceptor + TokenAuthenticator (shared code),
        //    refreshing through the transport-only AuthApi.
        val httpClient = timeouts(OkHttpClient.Builder())
            .addInterceptor(AuthInterceptor(tokenStore))
            .authenticator(TokenAuthenticator(tokenStore, RetrofitTokenRefresher(refreshApi)))
            .build()
        // Assigned before contentClient is derived from the same instance, so both share one pool.
        DesktopNetwork.httpClient = httpClient

        // 3) Content client. Reuses the connection pool/timeouts; interceptors + the
        //    authenticator are removed.
        DesktopNetwork.contentClient = httpClient.newBuilder().apply {
            // newBuilder shares the connection pool and dispatcher but copies the interceptor
            // lists, so clearing them here leaves httpClient untouched. Content requests then
            // carry no auth header.
            interceptors().clear()
            networkInterceptors().clear()
            // With no authenticator, a 401 on a content request goes straight back to the caller
            // instead of triggering a token refresh.
            authenticator(Authenticator.NONE)
        }.build()

        // 4) All APIs through the authenticated client.
        val authed = retrofit(baseUrl, httpClient, moshi)
        return CompanionApis(
            auth = authed.create(AuthApi::class.java),
            flowers = authed.create(FlowersApi::class.java),
            photos = authed.create(PhotosApi::class.java),
            albums = authed.create(AlbumsApi::class.java),
            shares = authed.create(SharesApi::class.java),
            feed = authed.create(FeedApi::class.java),
            friendships = authed.create(FriendshipsApi::class.java),
            groups = authed.create(GroupsApi::class.java),
            species = authed.create(SpeciesApi::class.java),
            identification = authed.create(IdentificationApi::class.java),
            likes = authed.create(LikesApi::class.java),
            comments = authed.create(CommentsApi::class.java),
            notifications = authed.create(NotificationsApi::class.java),
            crypto = authed.create(CryptoApi::class.java),
            reports = authed.create(ReportsApi::class.java),
        )
    }

    /** The shared [SessionManager] over the desktop APIs. */
    fun sessionManager(apis: CompanionApis, tokenStore: TokenStore): SessionManager =
        SessionManager(apis.auth, tokenStore, null, apis.crypto)

    /**
     * Retrofit rejects a baseUrl whose path does not end in "/", so create() throws for such a
     * value.
     */
    private fun retrofit(baseUrl: String, client: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    /**
     * Applied to both the refresh client and the authenticated client, so they get the same
     * limits: 20 s to connect, and 60 s each for read and write.
     */
    private fun timeouts(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder
        .connectTimeout(Duration.ofSeconds(20))
        .readTimeout(Duration.ofSeconds(60))
        .writeTimeout(Duration.ofSeconds(60))
}
