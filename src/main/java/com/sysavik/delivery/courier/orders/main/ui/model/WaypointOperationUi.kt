/*
 * Describes one operation shown on a waypoint card, with its address, optional order details,
 * status, label and timer.
 */
package com.sysavik.delivery.courier.orders.main.ui.model

import com.sysavik.delivery.courier.core.communications.ui.delegate.LabelUiDelegate
import com.sysavik.delivery.courier.core.timers.ui.model.TimerUi
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointStatus

data class WaypointOperationUi(
    val id: String,
    val isFinished: Boolean,
    val address: String,
    val deliveryId: Long?,
    val orderNumber: String?,
    val waypointStatus: WaypointStatus,
    val labelUiDelegate: LabelUiDelegate?,
    val timer: TimerUi? = null,
)
