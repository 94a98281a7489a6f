/*
 * Holds one page of species results, with defaults for any omitted paging field.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginatedSpeciesDto(
    val items: List<SpeciesDto> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val limit: Int = 50,
)
