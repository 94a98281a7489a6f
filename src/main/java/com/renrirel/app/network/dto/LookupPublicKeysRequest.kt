/*
 * Request body holding a list of user ids, serialized with Moshi.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LookupPublicKeysRequest(
  val userIds: List<String>,
)
