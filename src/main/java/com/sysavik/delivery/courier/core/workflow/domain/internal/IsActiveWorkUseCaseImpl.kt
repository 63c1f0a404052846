/*
 * Decides whether the courier has active work by OR-ing three checks: active orders, a started
 * shift and an active shift. It offers two forms of that answer: a one-shot suspend call that runs
 * the three use cases concurrently on the default dispatcher, and a flow that combines their
 * repositories' streams through the nested transform.
 */
package com.sysavik.delivery.courier.core.workflow.domain.internal

import com.sysavik.delivery.courier.orders.core.domain.internal.HasActiveOrdersUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.HasBeginningShiftUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.IsOnShiftUseCaseImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

class IsActiveWorkUseCaseImpl internal constructor(
    private val hasActiveOrdersUseCase: HasActiveOrdersUseCaseImpl,
    private val hasBeginningShiftUseCase: HasBeginningShiftUseCaseImpl,
    private val isOnShiftUseCase: IsOnShiftUseCaseImpl,
) {
    // The same three checks over the cached route, started shift and active shift, recomputed on
    // every change of any of them.
    val isActiveWorkFlow: Flow<Boolean> = combine(
        hasActiveOrdersUseCase.routeRepository.routeFlow.map { !it?.waypoints.isNullOrEmpty() },
        hasBeginningShiftUseCase.shiftRepository.getStartedShiftFlow().map { it != null },
        isOnShiftUseCase.activeShiftRepository.activeShiftFlow.map { it != null },
        IsActiveWorkFlowTransform()::invoke,
    )

    suspend operator fun invoke(): Boolean {
        return withContext(Dispatchers.Default) {
            // Work is active if any check holds; a failed check counts as inactive.
            val isActiveWork = kotlin.runCatching {
                // coroutineScope ties the three async calls together, so one that throws cancels
                // the others and rethrows, which runCatching turns into false; if the shift check
                // throws while orders exist, the answer is still false.
                coroutineScope {
                    awaitAll(
                        async { hasActiveOrdersUseCase() },
                        async { hasBeginningShiftUseCase() },
                        async { isOnShiftUseCase() },
                    )
                }
            }
                .map { results -> results.any { it } }
                .getOrDefault(false)

            isActiveWork
        }
    }

    /**
     * combine takes this class's invoke as a three-argument suspend function reference; for
     * example, (false, true, false) yields true.
     */
    class IsActiveWorkFlowTransform {

        suspend operator fun invoke(
            hasActiveOrders: Boolean,
            hasBeginningShift: Boolean,
            isOnShift: Boolean,
        ): Boolean = hasActiveOrders || hasBeginningShift || isOnShift
    }
}
