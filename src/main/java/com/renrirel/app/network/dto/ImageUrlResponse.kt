/*
 * Response body carrying a single required image URL as a string.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImageUrlResponse(val imageUrl: String)
