/*
 * Decides whether location sending has timed out by comparing the stored last successful sync time
 * with the clock, and stores each result in the repository's cache field.
 */
package com.sysavik.delivery.courier.location.domain.internal

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.location.data.repository.LocationLocalRepositoryImpl

internal class IsTimeoutLocationSendingErrorUseCaseImpl(
    private val locationLocalRepository: LocationLocalRepositoryImpl,
) {
    val isTimeoutLocationSendingErrorFlow get() = locationLocalRepository.isTimeoutSendingErrorFlow

    /**
     * Runs on the IO context: a sync 700_000 ms old gives true, while one 300_000 ms old or no
     * stored time gives false.
     */
    suspend operator fun invoke(): Boolean = withIOContext {
        (try {
            // Timed out when the last successful sync is known and older than ten minutes
            !locationLocalRepository.getLastSuccessSyncLocation().let { value ->
                value == null || (System.currentTimeMillis() - value) < 600_000L
            }
        } catch (throwable: Throwable) {
            // A failed read counts as no timeout, and that false is still cached.
            false
        }).also { value ->
            locationLocalRepository.isTimeoutSendingErrorCache = value
        }
    }
}
