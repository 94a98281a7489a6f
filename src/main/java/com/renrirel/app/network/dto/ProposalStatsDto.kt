package com.renrirel.app.network.dto

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

/**
 * acceptedProposals has no default, so a payload that lacks it or holds null fails to parse.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
data class ProposalStatsDto(val acceptedProposals: Int)
