/*
 * Gives the app its courier shifts by calling the remote schedule API, wrapping each call in the
 * IO context and turning responses into domain models with mappers fetched from their providers on
 * each call. The started shift is kept in a reference cache, and the property, the flow and the
 * required accessor all read that one cached value. Calling getStartedShift refreshes it from the
 * network.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.actionOnEntity.remote.request.ActionOnEntityRequest
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.schedule.data.cache.ShiftCache
import com.sysavik.delivery.courier.schedule.data.mapper.AvailableShiftProlongationResponseMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShiftMapper
import com.sysavik.delivery.courier.schedule.domain.model.shift.Shift
import com.sysavik.delivery.courier.schedule.domain.repository.ShiftRepository
import com.sysavik.delivery.courier.schedule.remote.api.ScheduleApi
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheNullableDelegate

import javax.inject.Provider

import kotlinx.coroutines.flow.Flow

class ShiftRepositoryImpl internal constructor(
	private val api: ScheduleApi,
	private val shiftMapperProvider: Provider<ShiftMapper>,
	private val shiftProlongationResponseMapper: Provider<AvailableShiftProlongationResponseMapper>,
	cache: ReferencesCache,
) : ShiftRepository {

	/**
	 * The cached value is stored under the "started_shift" key and serialized through ShiftCache.
	 */
	private val startedShiftDelegate = ReferenceCacheNullableDelegate<Shift?>("started_shift", ShiftCache, cache)

	override var startedShift: Shift? by startedShiftDelegate
		private set

	override suspend fun getStartedShift(): Shift? = withIOContext {
		val shifts = api.getBeginningShifts()

		val mapper = shiftMapperProvider.get()
		// Only the first mapped shift is kept. If the list is empty, null is written, which clears
		// the cached shift and pushes null to flow collectors.
		return@withIOContext shifts
			.shifts
			.map(mapper::invoke)
			.firstOrNull()
			.also { startedShift = it }
	}

	override fun getStartedShiftFlow(): Flow<Shift?> = startedShiftDelegate.getValueFlow()

	override suspend fun takeShift(shiftId: Long) = withIOContext {
		api.doActionOnSlot(
			id = shiftId,
			status = ActionOnEntityRequest(
				actionCode = "started_by_courier"
			),
		)
	}

	override suspend fun cancelPause(shiftId: Long) = withIOContext {
		api.cancelPause(shiftId)
	}

	override suspend fun getAvailableShiftProlongation(
		shiftId: Long
	) = withIOContext {
		shiftProlongationResponseMapper.get().invoke(
			api.getAvailableShiftProlongation(shiftId = shiftId)
		)
	}

	override suspend fun planningPause(shiftId: Long) = withIOContext {
		api.planningPause(id = shiftId)
	}

	/**
	 * This assumes a started shift is already cached; if requiredValue yields null, the !! throws
	 * NullPointerException.
	 */
	override val requiredStartedShift: Shift get() = startedShiftDelegate.requiredValue()!!
}
