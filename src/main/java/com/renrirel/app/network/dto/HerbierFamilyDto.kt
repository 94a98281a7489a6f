/*
 * Describes one plant family, with defaults filling any key missing from the JSON.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HerbierFamilyDto(
    val family: String = "",
    val speciesCount: Int = 0,
    val flowerCount: Int = 0,
    val species: List<HerbierSpeciesDto> = emptyList()
)
