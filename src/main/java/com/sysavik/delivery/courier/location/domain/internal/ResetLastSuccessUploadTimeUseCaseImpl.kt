/*
 * Stores the current time as the last successful location sync on the IO context, which restarts
 * the ten-minute window the timeout check measures.
 */
package com.sysavik.delivery.courier.location.domain.internal

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.location.data.repository.LocationLocalRepositoryImpl

internal class ResetLastSuccessUploadTimeUseCaseImpl(
    private val locationLocalRepository: LocationLocalRepositoryImpl,
) {
    suspend operator fun invoke() {
        withIOContext {
            locationLocalRepository.rememberLastSuccessSyncLocation(System.currentTimeMillis())
        }
    }
}
