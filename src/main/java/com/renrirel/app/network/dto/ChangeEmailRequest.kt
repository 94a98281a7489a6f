/*
 * Request body carrying one non-null email, encoded by ChangeEmailRequestJsonAdapter.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeEmailRequest(val email: String)
