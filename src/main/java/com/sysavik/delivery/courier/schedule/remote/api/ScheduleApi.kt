/*
 * Retrofit endpoints for a driver's shifts: the active shift, the sent-shift count, beginning
 * shifts, planned slots, pausing, actions on a shift and its prolongation options. Calls that
 * decode a body type throw on an error status, while those returning Response<Unit> leave the
 * status for the caller to check.
 */
package com.sysavik.delivery.courier.schedule.remote.api

import com.sysavik.delivery.courier.core.actionOnEntity.remote.request.ActionOnEntityRequest
import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResultResponse
import com.sysavik.delivery.courier.schedule.remote.response.ShiftCountResponse
import com.sysavik.delivery.courier.schedule.remote.response.shift.AvailableShiftProlongationResponse
import com.sysavik.delivery.courier.schedule.remote.response.shift.OnShiftResponse
import com.sysavik.delivery.courier.schedule.remote.response.shift.ShiftListResponse
import com.sysavik.delivery.courier.schedule.remote.response.slot.SlotListResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface ScheduleApi {

    @GET("mobile-api/driver/on-shift")
    suspend fun activeShift(): OnShiftResponse

    @GET("mobile-api/driver/shifts/sent/count")
    suspend fun getShiftCount(): ShiftCountResponse

    @GET("mobile-api/driver/shifts/beginning")
    suspend fun getBeginningShifts(): ShiftListResponse

    /**
     * A pause is set by POST and removed by DELETE on the same path, both keyed by the shift id.
     */
    @POST("mobile-api/driver/shift/{shift_id}/pause")
    suspend fun planningPause(@Path("shift_id") id: Long): Response<Unit>

    @DELETE("mobile-api/driver/shift/{shift_id}/pause")
    suspend fun cancelPause(@Path("shift_id") id: Long): Response<Unit>

    @GET("mobile-api/planned_slots")
    suspend fun getPlannedSlots(): SlotListResponse

    /**
     * The id fills the shift path segment, the same kind of id that the pause and prolongation
     * calls take.
     */
    @POST("mobile-api/shift/{id}/do")
    suspend fun doActionOnSlot(
        @Path("id") id: Long,
        @Body status: ActionOnEntityRequest
    ): ActionOnEntityResultResponse

    @GET("mobile-api/shift/{id}/available_prolongations")
    suspend fun getAvailableShiftProlongation(@Path("id") shiftId: Long): AvailableShiftProlongationResponse
}
