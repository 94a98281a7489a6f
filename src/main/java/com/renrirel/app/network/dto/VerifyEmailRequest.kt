package com.renrirel.app.network.dto

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

/**
 * Moshi code generation provides VerifyEmailRequestJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 1)
data class VerifyEmailRequest(val token: String)
