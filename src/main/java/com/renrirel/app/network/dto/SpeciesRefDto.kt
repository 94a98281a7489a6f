package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/** Reference to a species by id and names. */
@JsonClass(generateAdapter = true)
data class SpeciesRefDto(
    val id: String,
    val scientificName: String,
    val commonName: String,
)
