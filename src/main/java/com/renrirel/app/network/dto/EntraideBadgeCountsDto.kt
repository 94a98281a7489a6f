package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * Every count defaults to zero when absent.
 */
@JsonClass(generateAdapter = true)
data class EntraideBadgeCountsDto(
    val friends: Int = 0,
    val proposalsMade: Int = 0,
    val proposalsAccepted: Int = 0,
    val identificationRequests: Int = 0,
    val proposalsAcceptedAsOwner: Int = 0,
    val comments: Int = 0,
    val reactionsGiven: Int = 0,
    val reactionsReceived: Int = 0,
)
