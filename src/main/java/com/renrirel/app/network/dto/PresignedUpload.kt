/*
 * Holds an upload URL, its HTTP method and an expiresIn value, read from JSON.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PresignedUpload(val url: String, val method: String, val expiresIn: Int)
