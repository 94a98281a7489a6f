package com.renrirel.desktop.core

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import com.renrirel.app.crypto.E2eeMediaInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jetbrains.skia.Image
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads images through DesktopNetwork.contentClient (no token) with E2eeMediaInterceptor, so
 * encrypted photos arrive decrypted, and keeps each decoded image by URL.
 */
object ImageStore {
    private val images = ConcurrentHashMap<String, ImageBitmap>()
    private var client: OkHttpClient? = null
    private var clientBase: OkHttpClient? = null

    /** Null when the download or the decoding fails; a failure is not kept, so it is tried again. */
    suspend fun load(url: String): ImageBitmap? {
        images[url]?.let { return it }
        return withContext(Dispatchers.IO) {
            runCatching {
                mediaClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    check(response.isSuccessful) { "HTTP ${response.code}" }
                    Image.makeFromEncoded(response.body!!.bytes()).toComposeImageBitmap()
                }
            }.getOrNull()?.also { images[url] = it }
        }
    }

    @Synchronized
    private fun mediaClient(): OkHttpClient {
        val base = DesktopNetwork.contentClient
        if (clientBase !== base) {
            client = base.newBuilder().addInterceptor(E2eeMediaInterceptor()).build()
            clientBase = base
        }
        return client!!
    }
}
