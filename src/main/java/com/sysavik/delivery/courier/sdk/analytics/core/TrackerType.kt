package com.sysavik.delivery.courier.sdk.analytics.core

/**
 * Трекер аналитики, в который отправляется событие (см. [UseTrackers]).
 */
enum class TrackerType {
    DEFAULT,
    COURIER,
    APPMETRICA,
}
