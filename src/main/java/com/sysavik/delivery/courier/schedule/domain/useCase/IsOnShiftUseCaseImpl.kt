package com.sysavik.delivery.courier.schedule.domain.useCase

import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.model.shift.OnShiftFlags
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

class IsOnShiftUseCaseImpl(
    val activeShiftRepository: ActiveShiftRepositoryImpl
) {

    /**
     * Whether there is an active shift, on every change of the active shift.
     */
    val isOnShiftFlow: Flow<Boolean> = OnShiftFlow(activeShiftRepository.activeShiftFlow)

    suspend operator fun invoke(): Boolean = coroutineScope {
        // Failing to load the flags falls back to the default flags
        val isOnShiftDeferred = async {
            runCatching { activeShiftRepository.getOnShiftFlags() }.getOrDefault(OnShiftFlags.default)
        }
        // Runs concurrently with the flags load. coroutineScope still waits for this fetch, and
        // any failure from it propagates, even after an early false.
        val activeShiftDeferred = async { activeShiftRepository.fetchActiveShift() }
        // Flags off means not on shift, whatever the fetch returns.
        if (!isOnShiftDeferred.await().isOnShift) return@coroutineScope false
        activeShiftDeferred.await() != null
    }

}
