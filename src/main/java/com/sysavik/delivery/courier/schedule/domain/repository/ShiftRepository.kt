/*
 * Gives the started shift three ways: a suspend call, a plain nullable property and a Flow. It
 * also offers a non-null requiredStartedShift, plus shift actions for taking a shift, pausing it,
 * cancelling a pause and checking prolongation. The pause calls return raw Retrofit Responses,
 * which do not throw on HTTP errors, so callers must check the status themselves.
 */
package com.sysavik.delivery.courier.schedule.domain.repository

import com.sysavik.delivery.courier.core.actionOnEntity.remote.response.ActionOnEntityResultResponse
import com.sysavik.delivery.courier.schedule.domain.model.shift.AvailableShiftProlongation
import com.sysavik.delivery.courier.schedule.domain.model.shift.Shift
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

interface ShiftRepository {

    suspend fun getStartedShift(): Shift?
    val startedShift: Shift?
    fun getStartedShiftFlow(): Flow<Shift?>
    val requiredStartedShift: Shift
    suspend fun takeShift(shiftId: Long): ActionOnEntityResultResponse
    suspend fun planningPause(shiftId: Long): Response<Unit>
    suspend fun cancelPause(shiftId: Long): Response<Unit>
    suspend fun getAvailableShiftProlongation(shiftId: Long): AvailableShiftProlongation
}
