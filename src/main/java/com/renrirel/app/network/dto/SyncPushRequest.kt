/*
 * Push body: a JSON object whose items field lists the PushItems.
 */
package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SyncPushRequest(val items: List<PushItem>)
