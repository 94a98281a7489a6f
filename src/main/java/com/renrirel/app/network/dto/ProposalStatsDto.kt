/*
 * Holds one count of accepted proposals, read from JSON through a Moshi-generated adapter.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProposalStatsDto(val acceptedProposals: Int)
