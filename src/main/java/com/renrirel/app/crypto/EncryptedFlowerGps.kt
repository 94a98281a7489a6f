package com.renrirel.app.crypto

import com.squareup.moshi.JsonClass

/** Compact GPS payload (lat/lng + accuracy only). */
@JsonClass(generateAdapter = true)
data class EncryptedFlowerGps(
    val latitude: Double,
    val longitude: Double,
    val accuracyM: Double? = null,
)
