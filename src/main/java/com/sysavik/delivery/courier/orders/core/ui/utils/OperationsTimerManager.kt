/*
 * Runs one countdown for the route's active waypoint via createTimerAndStart and notifies every
 * registered callback from the block it passes; each configRouteTimer call replaces the previous
 * countdown.
 */
package com.sysavik.delivery.courier.orders.core.ui.utils

import android.os.CountDownTimer
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.findActiveWaypoint
import com.sysavik.delivery.courier.core.timers.ui.utils.createTimerAndStart
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class OperationsTimerManager {

    private val _waypointTimerFlow = MutableStateFlow(0L)
    val waypointTimerFlow: StateFlow<Long> = _waypointTimerFlow
    private var waypointTimer: CountDownTimer? = null

    /**
     * Insertion-ordered set: callbacks run in registration order, each once.
     */
    internal val onFinishTimersActions = LinkedHashSet<OnTimerFinishCallback>()

    fun configRouteTimer(waypoints: List<Waypoint>) {
        waypointTimer?.cancel()
        // Without an active waypoint timer, returns with the old countdown cancelled and the flow
        // unchanged.
        val timer = waypoints.findActiveWaypoint()?.timer ?: return

        waypointTimer?.cancel()
        waypointTimer = createTimerAndStart(timer, _waypointTimerFlow) {
            onFinishTimersActions.forEach { it.onFinish() }
        }
    }
}
