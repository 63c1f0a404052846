package com.sysavik.delivery.courier.schedule.domain.useCase

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.schedule.domain.repository.ShiftRepository

internal class HasBeginningShiftUseCaseImpl(
    val shiftRepository: ShiftRepository
) {

    suspend operator fun invoke(): Boolean {
        return withIOContext {
            // Any failure while reading the started shift is reported as false instead of being
            // thrown.
            try {
                shiftRepository.getStartedShift() != null
            } catch (e: Exception) {
                false
            }
        }
    }
}
