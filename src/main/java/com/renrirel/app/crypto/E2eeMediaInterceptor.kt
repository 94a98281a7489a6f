package com.renrirel.app.crypto

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * Intercepts responses for media that was uploaded encrypted.
 * If the downloaded bytes are an encrypted blob and we have the key for the URL,
 * decrypt them and substitute the plaintext response.
 *
 * Plain (non-encrypted) media passes through untouched.
 */
class E2eeMediaInterceptor : Interceptor {
    /**
     * Whole bodies are read into memory, so this suits small media only.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        val resp = chain.proceed(req)
        if (!resp.isSuccessful) return resp
        val body = resp.body ?: return resp
        // bytes() consumes the body, so every path past here must return a rebuilt response.
        val bytes = body.bytes()
        val key = if (CryptoEngine.isEncryptedBlob(bytes))
            MediaKeyRegistry.keyForUrl(req.url.toString())
        else null
        val plain = if (key != null) {
            runCatching { CryptoEngine.decryptBlob(bytes, key, CryptoEngine.AAD_MEDIA) }
                .getOrDefault(bytes) // fall back to original if decrypt fails
        } else bytes
        // If decryption failed, plain still equals the encrypted bytes, so the server's content
        // type is kept.
        val ct = if (key != null && !CryptoEngine.isEncryptedBlob(plain))
            // Decrypted to a plain image; default to webp.
            "image/webp".toMediaType()
        else body.contentType() ?: "image/webp".toMediaType()

        // Content-Length is replaced because the decrypted size differs from the downloaded one.
        return resp.newBuilder()
            .body(plain.toResponseBody(ct))
            .header("Content-Type", ct.toString())
            .header("Content-Length", plain.size.toString())
            .build()
    }
}
