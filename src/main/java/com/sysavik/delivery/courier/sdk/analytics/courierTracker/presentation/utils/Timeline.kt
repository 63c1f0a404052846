/*
 * Mutable holder for the current session id, null outside a session, and a last-sync value
 * starting at 0.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.utils

class Timeline {
    var _sessionId: String? = null

    var lastSyncEvents: Long = 0L
}
