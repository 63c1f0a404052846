package com.sysavik.delivery.courier.core.workflow.domain.internal

import com.sysavik.delivery.courier.orders.core.domain.internal.HasActiveOrdersUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.HasBeginningShiftUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.IsOnShiftUseCaseImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class IsActiveWorkUseCaseImpl(
    private val hasActiveOrdersUseCase: HasActiveOrdersUseCaseImpl,
    private val hasBeginningShiftUseCase: HasBeginningShiftUseCaseImpl,
    private val isOnShiftUseCase: IsOnShiftUseCaseImpl,
) {
    suspend operator fun invoke(): Boolean {
        // The checks run on Default whatever the caller's dispatcher.
        return withContext(Dispatchers.Default) {
            // Work is active if any check holds; a failed check counts as inactive.
            val isActiveWork = kotlin.runCatching {
                // The three checks run concurrently; awaitAll waits for all of them, and an
                // exception from any one ends the wait.
                awaitAll(
                    async { hasActiveOrdersUseCase() },
                    async { hasBeginningShiftUseCase() },
                    async { isOnShiftUseCase() },
                )
            }
                .map { results -> results.any { it } }
                .getOrDefault(false)

            isActiveWork
        }
    }

    /**
     * Same any-of rule as invoke, for callers already holding the three flags; it runs no checks
     * and handles no errors.
     */
    class IsActiveWorkFlowTransform {

        suspend operator fun invoke(
            hasActiveOrders: Boolean,
            hasBeginningShift: Boolean,
            isOnShift: Boolean,
        ): Boolean = hasActiveOrders || hasBeginningShift || isOnShift
    }
}
