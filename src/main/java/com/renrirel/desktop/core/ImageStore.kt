package com.renrirel.desktop.core

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import com.renrirel.app.crypto.E2eeMediaInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.jetbrains.skia.Image
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads images through DesktopNetwork.contentClient (no token) with E2eeMediaInterceptor, so
 * encrypted photos arrive decrypted, and keeps each decoded image by URL.
 */
object ImageStore {
    private val images = ConcurrentHashMap<String, ImageBitmap>()

    /** Null when the download or the decoding fails; a failure is not kept, so it is tried again. */
    suspend fun load(url: String): ImageBitmap? {
        images[url]?.let { return it }
        return withContext(Dispatchers.IO) {
            runCatching {
                // newBuilder shares contentClient's pool and dispatcher, so this costs little.
                val client = DesktopNetwork.contentClient.newBuilder().addInterceptor(E2eeMediaInterceptor()).build()
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    check(response.isSuccessful) { "HTTP ${response.code}" }
                    Image.makeFromEncoded(response.body!!.bytes()).toComposeImageBitmap()
                }
            }.getOrNull()?.also { images[url] = it }
        }
    }
}
