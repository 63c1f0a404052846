/*
 * Retrofit endpoints for planned slots: availability across areas for a time window and movement
 * type, suggested slots in one area, and accepting a suggested slot.
 */
package com.sysavik.delivery.courier.schedule.remote.api

import com.sysavik.delivery.courier.schedule.remote.request.AcceptAvailableSlotRequest
import com.sysavik.delivery.courier.schedule.remote.response.areas.PlannedSlotsAvailabilityOnAreasResponse
import com.sysavik.delivery.courier.schedule.remote.response.slot.SuggestedSlotListResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

internal interface PlanningApi {

    /**
     * Start and end times are plain strings that Retrofit URL-encodes, so their format is whatever
     * the caller builds.
     */
    @GET("mobile-api/planned_slots/available_slots")
    suspend fun getSuggestedSlots(
        @Query("area_id") areaId: Long,
        @Query("start_time") startTime: String,
        @Query("end_time") endTime: String,
        @Query("movement_type") movementType: String
    ): SuggestedSlotListResponse

    /**
     * The Response wrapper lets callers read a failed accept's status instead of catching an
     * exception.
     */
    @POST("mobile-api/planned_slots/available_slot/accept")
    suspend fun acceptAvailableSlot(@Body parameters: AcceptAvailableSlotRequest): Response<Unit>

    /**
     * Each id in the list becomes its own repeated area_ids query parameter, and an empty list
     * sends none.
     */
    @GET("mobile-api/planned_slots/availability_on_areas")
    suspend fun getAvailabilityOnAreas(
        @Query("area_ids") areaIds: List<Long>,
        @Query("movement_type") movementType: String,
        @Query("start_time") startTime: String,
        @Query("end_time") endTime: String
    ): PlannedSlotsAvailabilityOnAreasResponse
}
