package com.renrirel.app.crypto

import com.squareup.moshi.JsonClass

/** Free-text and tag metadata of a flower. */
@JsonClass(generateAdapter = true)
data class EncryptedFlowerMeta(
    val notes: String = "",
    val species: String? = null,
    val tags: List<String> = emptyList(),
)
