package com.sysavik.delivery.courier.sdk.ble.domain.internal

import kotlin.math.pow

internal class EmaDistanceEstimator {
    suspend fun estimateMeters(rssi: Int): Double {
        // Мощность сигнала на расстоянии 1 м
        val txPower = -65
        // Показатель затухания сигнала
        val n = 2.4

        // Log-distance model. RSSI -65 gives 1 m; -89 gives 10^(24/24) = 10 m. Any reading
        // stronger than -65 gives under 1 m.
        return 10.0.pow((txPower - rssi) / (10 * n))
    }
}
