/*
 * Wraps a list of public key entries, and keys defaults to an empty list.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PublicKeysResponse(
  val keys: List<PublicKeyEntryDto> = emptyList(),
)
