/*
 * Groups the core analytics contracts: an Event made of a name and a parameter map, a Tracker with
 * setup, track and exception reporting, and a DeviceInfo that exposes a device id.
 */
package com.sysavik.delivery.courier.sdk.analytics.core

object CourierSDKAnalytics {

    interface DeviceInfo {
        val deviceId: String
    }

    data class Event(
        val name: String,
        val params: Map<String, Any>
    )

    interface Tracker {

        /**
         * Настройка трекера.
         */
        fun setup()

        /**
         * Отправить событие
         */
        fun track(event: Event, sendImmediately: Boolean)

        /**
         * Передать аналитике необработанную ошибку
         */
        fun trackUnhandledException(e: Throwable?)

    }
}
