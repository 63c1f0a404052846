/*
 * Clears the photo-control repository's local storage for the active shift, keyed by that shift's
 * id, inside withIOContext.
 */
package com.sysavik.delivery.courier.schedule.domain.useCase

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.repository.PhotoControlRepository

internal class CleanTmpPhotosUseCaseImpl(
    private val activeShiftRepository: ActiveShiftRepositoryImpl,
    private val photoControlRepository: PhotoControlRepository
) {

    suspend operator fun invoke() {
        withIOContext {
            // When fetchActiveShift returns null, the let block is skipped and nothing is cleared.
            activeShiftRepository.fetchActiveShift()?.let { shift ->
                photoControlRepository.clearLocalStorage(shift.id)
            }
        }
    }
}
