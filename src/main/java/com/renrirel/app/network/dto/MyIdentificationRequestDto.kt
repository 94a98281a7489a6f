/*
 * Holds one flower and its species proposals, which default to an empty list.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyIdentificationRequestDto(
    val flower: FlowerDto,
    val proposals: List<SpeciesProposalDto> = emptyList(),
)
