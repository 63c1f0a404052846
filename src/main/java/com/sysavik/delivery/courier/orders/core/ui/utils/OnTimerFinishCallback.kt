/*
 * Listener that OperationsTimerManager calls when the active waypoint's timer finishes.
 */
package com.sysavik.delivery.courier.orders.core.ui.utils

interface OnTimerFinishCallback {
    fun onFinish()
}
