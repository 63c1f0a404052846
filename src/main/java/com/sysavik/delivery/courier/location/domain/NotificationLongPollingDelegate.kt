/*
 * Declares start, stop and one-off request operations for notification polling.
 */
package com.sysavik.delivery.courier.location.domain

internal interface NotificationLongPollingDelegate {
    fun startPooling()
    fun stopPooling()
    fun singleRequest()
}
