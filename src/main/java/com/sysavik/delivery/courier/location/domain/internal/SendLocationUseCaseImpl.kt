/*
 * Sends a courier's location to the server, along with locations stored locally after earlier
 * failed sends. Under a mutex, each call reads the stored queue, reports its size to analytics
 * when more than one point waits, and posts the queue plus the new point in one request. On
 * success the store is cleared and the sent point and sync time are recorded; on failure only the
 * new point is stored. Both outcomes are followed by the sending-timeout check.
 */
package com.sysavik.delivery.courier.location.domain.internal

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.location.data.repository.LocationLocalRepositoryImpl
import com.sysavik.delivery.courier.location.data.repository.LocationRemoteRepositoryImpl
import com.sysavik.delivery.courier.location.domain.analytics.LocationAnalyticsEvents
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.domain.model.CourierLocationSource
import com.sysavik.delivery.courier.location.domain.useCase.SendLocationUseCase
import com.sysavik.delivery.courier.sdk.logger.Logger
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SendLocationUseCaseImpl(
    private val isTimeoutLocationSendingErrorUseCase: IsTimeoutLocationSendingErrorUseCaseImpl,
    private val locationRemoteRepository: LocationRemoteRepositoryImpl,
    private val locationLocalRepository: LocationLocalRepositoryImpl,
    private val analytics: LocationAnalyticsEvents,
) : SendLocationUseCase {

    /**
     * Stops one call's read, send and clear of the local queue from interleaving with another
     * call's, which could resend stored points or clear a point just saved by a concurrent
     * failure.
     */
    private val mutex = Mutex()

    override suspend fun invoke(location: CourierLocation): Unit = withContext(Dispatchers.Default) {
        val timestamp = Date(location.timestamp)
        val loc = buildString {
            appendLine("    location: ${location.latitude} ${location.longitude}")
            appendLine("    accuracy ${location.accuracy} bearing: ${location.bearing}, speed: ${location.speed}")
            append("    timestamp: ${SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(timestamp)}")
        }
        Logger.info(message = "Try send location\n$loc", tag = "CourierLocationLog")
        mutex.withLock {
            // Points from this source are recorded as last detected before sending, so the record
            // is kept whether or not the send succeeds.
            if (location.source == CourierLocationSource.YANDEX) {
                withIOContext {
                    locationLocalRepository.rememberLastDetectedCourierLocation(location)
                }
            }
            val savedLocations =
                withIOContext {
                    // The cutoff is now minus 300000 ms, and the count limit passed is 100.
                    locationLocalRepository.getListLocations(
                        timestampLimit = System.currentTimeMillis() - 5.minutes.inWholeMilliseconds,
                        countLimit = 100
                    )
                }
            // A single stored point is not reported; the event fires only when two or more are
            // waiting.
            if (savedLocations.size > 1) {
                trackQueue(savedLocations)
            }
            // Only a failed send is kept locally for the next attempt
            runCatching {
                savedLocations.toMutableList().apply {
                    // Appending at lastIndex + 1 puts the new point after the stored ones, so with
                    // three stored points at indices 0..2 the new one goes to index 3.
                    add(index = lastIndex + 1, element = location)

                }.let { sendingLocations ->
                    locationRemoteRepository.sendLocation(locations = sendingLocations)
                    // These steps run only when sendLocation returns without throwing, because an
                    // exception skips the rest of the block and goes to onFailure.
                    withIOContext { locationLocalRepository.clear() }
                    withIOContext {
                        locationLocalRepository.rememberLastSendCourierLocation(
                            location = location
                        )
                    }
                    withIOContext {
                        locationLocalRepository.rememberLastSuccessSyncLocation(
                            timestamp = System.currentTimeMillis()
                        )
                    }
                }
            }.onFailure {
                locationLocalRepository.saveCourierLocation(location = location)
            }

            withContext(Dispatchers.Default) {
                isTimeoutLocationSendingErrorUseCase.invoke()
            }
        }
    }

    private suspend fun trackQueue(locations: List<CourierLocation>) {
        val lastSuccessSyncDate =
            withIOContext { locationLocalRepository.getLastSuccessSyncLocation() }
        // This stays null when no successful sync was recorded, and toString() then sends the text
        // "null". A sync 90500 ms ago gives 90, because inWholeSeconds truncates.
        val lastSuccessSyncInSeconds = lastSuccessSyncDate?.let {
            (System.currentTimeMillis() - it).milliseconds.inWholeSeconds
        }

        analytics.detectLocationSendingQueue(
            locations.size,
            lastSuccessSyncInSeconds.toString()
        )
    }
}
