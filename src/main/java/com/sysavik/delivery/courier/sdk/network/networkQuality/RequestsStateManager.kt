/*
 * Buckets each measured request duration into a RequestTime and publishes the latest bucket as a
 * StateFlow, which reads PERFECT until the first update.
 */
package com.sysavik.delivery.courier.sdk.network.networkQuality

import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class RequestsStateManager {
    val _requestSpeedStateFlow = MutableStateFlow(RequestTime.PERFECT)
    val requestSpeedStateFlow: StateFlow<RequestTime> get() = _requestSpeedStateFlow

    fun updateRequestDuration(
        requestDuration: Duration
    ) {
        with(requestDuration.inWholeMilliseconds) {
            // Milliseconds are tested from PERFECT to BAD, and the first matching range wins.
            // Anything outside all the ranges becomes TIMEOUT, and each call replaces the previous
            // value.
            val networkQuality = when {
                this in RequestTime.PERFECT.requestTimeMills -> RequestTime.PERFECT
                this in RequestTime.GOOD.requestTimeMills -> RequestTime.GOOD
                this in RequestTime.FINE.requestTimeMills -> RequestTime.FINE
                this in RequestTime.POOR.requestTimeMills -> RequestTime.POOR
                this in RequestTime.BAD.requestTimeMills -> RequestTime.BAD
                else -> RequestTime.TIMEOUT
            }
            _requestSpeedStateFlow.value =networkQuality
        }
    }
}
