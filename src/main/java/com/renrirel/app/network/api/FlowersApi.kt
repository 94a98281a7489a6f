/*
 * Retrofit calls that list the caller's own flowers and delete one by id; deletion returns no
 * body.
 */
package com.renrirel.app.network.api

import com.renrirel.app.network.dto.FlowerDto
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path

interface FlowersApi {
    /** My own flowers. */
    @GET("flowers")
    suspend fun list(): List<FlowerDto>

    @DELETE("flowers/{id}")
    suspend fun delete(@Path("id") id: String)
}
