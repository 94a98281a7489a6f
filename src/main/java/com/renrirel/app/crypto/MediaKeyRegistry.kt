/*
 * Holds decrypted keys in process-wide memory: content and GPS keys by flower ID, and content keys
 * by normalized media URL path. Arrays are copied on every store and read, so callers cannot alter
 * the stored bytes.
 */
package com.renrirel.app.crypto

import java.net.URI
import java.util.concurrent.ConcurrentHashMap

object MediaKeyRegistry {
    private val keyByPath = ConcurrentHashMap<String, ByteArray>()
    private val contentKeyByFlower = ConcurrentHashMap<String, ByteArray>()
    private val gpsKeyByFlower = ConcurrentHashMap<String, ByteArray>()

    fun registerFlowerKeys(
        flowerId: String,
        contentKey: ByteArray,
        gpsKey: ByteArray? = null,
        urls: Collection<String> = emptyList(),
    ) {
        contentKeyByFlower[flowerId] = contentKey.copyOf()
        // When gpsKey is null, a previously registered GPS key for the flower is kept.
        gpsKey?.let { gpsKeyByFlower[flowerId] = it.copyOf() }
        urls.forEach { url ->
            if (url.isNotBlank()) {
                val path = normalizePath(url) ?: return@forEach
                keyByPath[path] = contentKey.copyOf()
            }
        }
    }

    fun keyForUrl(url: String): ByteArray? {
        val path = normalizePath(url) ?: return null
        return keyByPath[path]?.copyOf()
    }

    fun contentKeyForFlower(flowerId: String): ByteArray? =
        contentKeyByFlower[flowerId]?.copyOf()

    /** Base64 form of the flower's content key. */
    fun contentKeyB64ForFlower(flowerId: String): String? =
        contentKeyByFlower[flowerId]?.let { CryptoEngine.encodeBase64(it) }

    fun gpsKeyForFlower(flowerId: String): ByteArray? =
        gpsKeyByFlower[flowerId]?.copyOf()

    fun clear() {
        keyByPath.clear()
        contentKeyByFlower.clear()
        gpsKeyByFlower.clear()
    }

    internal fun normalizePath(url: String): String? {
        val path = runCatching { URI(url).path }.getOrNull()
        // If the URI cannot be parsed or has no path, the text before '?' is used instead; a blank
        // result gives null.
        return (path ?: url.substringBefore('?')).takeIf { it.isNotBlank() }
    }
}
