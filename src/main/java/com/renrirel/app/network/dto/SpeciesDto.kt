/*
 * Moshi model of a plant species; description defaults to empty text and emoji to null.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SpeciesDto(
    val id: String,
    val scientificName: String,
    val commonName: String,
    val family: String,
    val description: String = "",
    val emoji: String? = null,
)
