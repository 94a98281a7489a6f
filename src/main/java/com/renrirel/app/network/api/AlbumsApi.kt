/*
 * Retrofit calls for albums: a list call, plus calls that add or remove one flower, each answering
 * with the album as it now stands so the caller can replace its copy without listing again.
 */
package com.renrirel.app.network.api

import com.renrirel.app.network.dto.AddFlowerToAlbumRequest
import com.renrirel.app.network.dto.AlbumDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AlbumsApi {
    /** My albums and those shared with me, each with its flowers. */
    @GET("albums")
    suspend fun list(): List<AlbumDto>

    @POST("albums/{albumId}/flowers")
    suspend fun addFlower(@Path("albumId") albumId: String, @Body body: AddFlowerToAlbumRequest): AlbumDto

    @DELETE("albums/{albumId}/flowers/{flowerId}")
    suspend fun removeFlower(@Path("albumId") albumId: String, @Path("flowerId") flowerId: String): AlbumDto
}
