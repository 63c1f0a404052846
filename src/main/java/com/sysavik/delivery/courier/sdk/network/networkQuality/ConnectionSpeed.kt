package com.sysavik.delivery.courier.sdk.network.networkQuality

/**
 * Bands of the active network's downstream bandwidth, in kbit/s; NO is everything outside them.
 */
enum class ConnectionSpeed(val speedRange: IntRange) {
    PERFECT(10_000..Int.MAX_VALUE),
    GOOD(5_000 until 10_000),
    FINE(1_000 until 5_000),
    POOR(150 until 1_000),
    BAD(1 until 150),
    NO(IntRange.EMPTY),
}
