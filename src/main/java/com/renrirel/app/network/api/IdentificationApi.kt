package com.renrirel.app.network.api

import com.renrirel.app.network.dto.FlowerDto
import com.renrirel.app.network.dto.ProposeSpeciesRequest
import com.renrirel.app.network.dto.SpeciesProposalDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface IdentificationApi {
    /** Other accounts' flowers that I may see and that still need a species from me. */
    @GET("identification/to-identify")
    suspend fun listToIdentify(): List<FlowerDto>

    @POST("identification/flowers/{flowerId}/proposals")
    suspend fun propose(@Path("flowerId") flowerId: String, @Body body: ProposeSpeciesRequest): SpeciesProposalDto
}
