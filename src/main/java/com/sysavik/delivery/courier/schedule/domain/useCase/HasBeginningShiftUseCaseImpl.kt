/*
 * Answers whether the shift repository has a started shift, both once on demand and as a flow,
 * which HasBeginningShiftUseCaseImplSpecialMap derives from each started-shift emission.
 */
package com.sysavik.delivery.courier.schedule.domain.useCase

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.schedule.domain.repository.ShiftRepository
import kotlinx.coroutines.flow.Flow

class HasBeginningShiftUseCaseImpl(
    val shiftRepository: ShiftRepository
) {

    /**
     * Whether a started shift is present, on every change of the started shift.
     */
    val hasBeginningShiftFlow: Flow<Boolean> = HasBeginningShiftUseCaseImplSpecialMap(shiftRepository.getStartedShiftFlow())

    suspend operator fun invoke(): Boolean {
        return withIOContext {
            try {
                shiftRepository.getStartedShift() != null
            } catch (e: Exception) {
                // Any exception from getStartedShift is caught and reported as false, the same
                // answer as having no started shift.
                false
            }
        }
    }
}
