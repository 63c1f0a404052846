/*
 * Decides whether courier geolocation should be tracked by OR-ing the geo-flag and active-work
 * checks, both as a live Flow and as a one-shot suspend call.
 */
package com.sysavik.delivery.courier.core.workflow.domain.internal

import com.sysavik.delivery.courier.schedule.domain.useCase.HasNeedGeoFlagUseCaseImpl
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class NeedTrackGeoUseCaseImpl internal constructor(
    private val hasNeedGeoFlagUseCase: HasNeedGeoFlagUseCaseImpl,
    private val isActiveWorkUseCase: IsActiveWorkUseCaseImpl,
) {
    // Geo is tracked while the geo flag is set or the courier is at work.
    val needTrackGeoFlow: Flow<Boolean> = run {
        val hasNeedGeoFlagFlow = hasNeedGeoFlagUseCase.hasNeedGeoFlagFlow
        val isActiveWorkFlow = isActiveWorkUseCase.isActiveWorkFlow

        // combine emits only after both flows have emitted once, then again on each change; false
        // and true gives true.
        combine(hasNeedGeoFlagFlow, isActiveWorkFlow) { flow1, flow2 -> flow1 || flow2 }
    }

    /**
     * Both checks run concurrently; if either throws, coroutineScope cancels the other and
     * rethrows.
     */
    suspend operator fun invoke(): Boolean = coroutineScope {
        listOf(
            async { hasNeedGeoFlagUseCase() },
            async { isActiveWorkUseCase() },
        ).awaitAll()
            .any { it }
    }
}
