/*
 * Saves a photo's URI into the stored record for a photo type and an optional shift, run as a
 * suspending call object.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import kotlinx.coroutines.sync.withLock
import java.net.URI

class UpdateUriPhotoStatusOperation(
    private val impl: PhotoControlRepositoryImpl,
    private val uri: URI,
    private val type: ControlPhotoType,
    private val shiftId: Long?,
) {
    suspend operator fun invoke() {
        // Holding the repository's shared daoMutex serializes this write with the other DAO writes
        // that take it.
        impl.daoMutex.withLock {
            impl.dao.updateUri(uri.toString(), type.value, shiftId)
        }
    }
}
