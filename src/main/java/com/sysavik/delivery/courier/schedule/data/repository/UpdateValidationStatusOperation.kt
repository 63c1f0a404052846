/*
 * Stores a validation result, a status plus optional error text, for the photo of a given type and
 * optional shift through the repository's DAO.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import kotlinx.coroutines.sync.withLock

class UpdateValidationStatusOperation(
    private val impl: PhotoControlRepositoryImpl,
    private val type: ControlPhotoType,
    private val shiftId: Long?,
    val validationStatus: ControlPhotoValidationStatus,
    val validationError: String?
) {
    suspend operator fun invoke() {
        // The same daoMutex guards the URI update, so this write and that one never run at the
        // same time.
        impl.daoMutex.withLock {
            impl.dao.updateValidationStatus(
                type = type.value,
                shiftId = shiftId,
                validationStatus = validationStatus.value,
                error = validationError
            )
        }
    }
}
