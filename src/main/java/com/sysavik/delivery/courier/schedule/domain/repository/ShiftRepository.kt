package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.schedule.domain.model.shift.Shift
import kotlinx.coroutines.flow.Flow

interface ShiftRepository {

    suspend fun getStartedShift(): ApiResponse<Shift?>
    val startedShift: Shift?
    fun getStartedShiftFlow(): Flow<Shift?>
    /**
     * Returns a non-null Shift, unlike startedShift and getStartedShift.
     */
    fun getRequiredStartedShift(): Shift
    suspend fun takeShift(id: Long): ApiResponse<String>
    suspend fun planningPause(id: Long): ApiResponse<String>
    suspend fun cancelPause(id: Long): ApiResponse<String>
    /**
     * The availability body may be null even on a response.
     */
    suspend fun getAvailableShiftProlongation(id: Long): ApiResponse<ShiftProlongationAvailability?>
}
