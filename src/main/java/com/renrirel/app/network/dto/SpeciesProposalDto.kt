package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * With encryptionVersion 1 the proposed species is in encryptedSpecies.
 */
@JsonClass(generateAdapter = true)
data class SpeciesProposalDto(
    val id: String,
    val flowerId: String,
    val proposedBy: String,
    val proposedByName: String = "",
    val species: String,
    val status: String,
    val thankedAt: String? = null,
    val createdAt: String,
    val encryptionVersion: Int = 0,
    val encryptedSpecies: String? = null,
)
