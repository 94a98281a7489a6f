/*
 * Holds an updated count that defaults to zero when it is absent from the JSON.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MarkAllReadDto(
  val updated: Int = 0,
)
