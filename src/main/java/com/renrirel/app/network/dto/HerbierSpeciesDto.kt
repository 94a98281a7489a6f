/*
 * Holds one species entry; id and emoji may be null, and other missing keys take defaults.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HerbierSpeciesDto(
    val id: String? = null,
    val scientificName: String = "",
    val commonName: String = "",
    val emoji: String? = null,
    val flowerCount: Int = 0
)
