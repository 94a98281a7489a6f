/*
 * Request body that names the user to invite by id.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InviteMemberRequest(val userId: String)
