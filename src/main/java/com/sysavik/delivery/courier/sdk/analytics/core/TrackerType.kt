package com.sysavik.delivery.courier.sdk.analytics.core

/**
 * The analytics trackers an event can go to; value names the tracker in logs and debug items.
 */
enum class TrackerType(val value: String) {
    APPMETRICA("appmetrica"),
    COURIER("courier");

    companion object {
        /** The trackers of an event method without @UseTrackers. */
        val DEFAULT: Array<TrackerType> = arrayOf(APPMETRICA)
    }
}
