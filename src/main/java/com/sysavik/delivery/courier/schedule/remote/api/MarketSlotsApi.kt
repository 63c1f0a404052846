/*
 * Retrofit endpoints for market slots: availability across several areas, the slot list of one
 * area from a start date, and accepting a slot.
 */
package com.sysavik.delivery.courier.schedule.remote.api

import com.sysavik.delivery.courier.schedule.remote.request.AcceptSlotRequest
import com.sysavik.delivery.courier.schedule.remote.response.areas.AreaMarketSlotsAvailabilityResponse
import com.sysavik.delivery.courier.schedule.remote.response.slot.SlotsByAreaResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface MarketSlotsApi {

    /**
     * Returning the raw Response means a rejected acceptance comes back as a status code to
     * inspect rather than as a thrown HTTP exception.
     */
    @POST("mobile-api/market_slot/available_slots/accept")
    suspend fun acceptSlot(@Body acceptSlot: AcceptSlotRequest): Response<Unit>

    @GET("mobile-api/market_slot/available_slots_on_area")
    suspend fun getMarketSlotListOnArea(
        @Query("area_id") areaId: String,
        @Query(value = "start_date", encoded = true) startDate: String
    ): SlotsByAreaResponse

    /**
     * Unlike list parameters elsewhere, area ids travel as one pre-joined, unencoded string, so
     * the caller builds the separator and escaping itself.
     */
    @GET("mobile-api/market_slot/availability_on_areas")
    suspend fun getMarketSlotsAvailability(
        @Query(value = "area_ids", encoded = true) areaIds: String,
        @Query(value = "start_date", encoded = true) startDate: String,
    ): AreaMarketSlotsAvailabilityResponse
}
