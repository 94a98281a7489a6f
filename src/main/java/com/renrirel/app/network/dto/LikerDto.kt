package com.renrirel.app.network.dto

import com.squareup.moshi.JsonClass

/**
 * Un usuario que ha reaccionado.
 * [displayName] puede estar vacío si no llega en la respuesta.
 */
@JsonClass(generateAdapter = true)
data class LikerDto(
    /** Id del usuario que reaccionó */
    val userId: String,
    /** Nombre visible. Puede llegar vacío desde el backend. */
    val displayName: String = "",
    /** Clave de la reacción elegida */
    val reaction: String = "heart",
)
