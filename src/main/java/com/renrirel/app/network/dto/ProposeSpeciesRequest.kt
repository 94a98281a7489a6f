/*
 * Carries a species proposal in plain or encrypted form; every field defaults to null, and Moshi
 * leaves null fields out of JSON by default.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProposeSpeciesRequest(
  val species: String? = null,
  val encryptionVersion: Int? = null,
  val encryptedSpecies: String? = null,
)
