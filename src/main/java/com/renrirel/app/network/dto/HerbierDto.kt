package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/** Vue Herbier agrégée. */
@JsonClass(generateAdapter = true)
data class HerbierDto(
    val distinctSpecies: Int = 0,
    val totalFlowers: Int = 0,
    val familyCount: Int = 0,
    val families: List<HerbierFamilyDto> = emptyList()
)
