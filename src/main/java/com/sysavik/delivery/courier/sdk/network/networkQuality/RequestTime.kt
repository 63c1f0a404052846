package com.sysavik.delivery.courier.sdk.network.networkQuality

/**
 * Bands of a request's duration, in milliseconds; TIMEOUT is everything past them (the clients
 * give up after 30 s).
 */
enum class RequestTime(val requestTimeMills: LongRange) {
    PERFECT(0L until 500L),
    GOOD(500L until 1_500L),
    FINE(1_500L until 5_000L),
    POOR(5_000L until 15_000L),
    BAD(15_000L until 30_000L),
    TIMEOUT(LongRange.EMPTY),
}
