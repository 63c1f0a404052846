/*
 * Waits for a courier position by reading the last detected location from the local repository,
 * pausing one second between reads, for up to 15 seconds of wall-clock time, so roughly fifteen
 * reads happen before giving up. The first non-null second element of the returned pair becomes
 * the result. If no position appears in time, or a read throws, the caller gets null.
 */
package com.sysavik.delivery.courier.orders.details.domain.internal

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.location.data.repository.CourierLocationLocalRepositoryImpl
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

internal class GetCourierLocationOnChangeDeliveryStatusUseCaseImpl(
    private val courierLocationLocalRepository: CourierLocationLocalRepositoryImpl
) {

    // Polls the last detected courier location until one is found or the timeout runs out.
    suspend operator fun invoke(): Coordinates? = coroutineScope {
        var location: Coordinates? = null
        try {
            val timeoutForCourierLocation = 15000L
            val timeDelay = 1000L
            coroutineScope {
                val startTime = System.currentTimeMillis()
                while (System.currentTimeMillis() - startTime < timeoutForCourierLocation) {
                    val lastLocation = courierLocationLocalRepository.getLastDetectedCourierLocation()
                    val courierCoordinate = lastLocation?.second
                    if (courierCoordinate != null) {
                        location = courierCoordinate
                        // Leaves only the inner scope; the outer block then returns the stored
                        // location.
                        return@coroutineScope
                    }
                    delay(timeDelay)
                }
            }
        } catch (_: Exception) {
            location = null
        }
        location
    }
}
