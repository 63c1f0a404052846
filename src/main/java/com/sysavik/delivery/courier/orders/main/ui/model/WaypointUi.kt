/*
 * Describes one waypoint for display. It pairs the waypoint type with delegates that supply the
 * title, the operation cards and an optional label, plus an optional timer.
 */
package com.sysavik.delivery.courier.orders.main.ui.model

import com.sysavik.delivery.courier.core.communications.ui.delegate.LabelUiDelegate
import com.sysavik.delivery.courier.core.timers.ui.model.TimerUi
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard.OperationOnWaypointCardUiDelegate
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.pointTitle.WaypointTitleUiDelegate

data class WaypointUi(
    val id: String,
    val type: WaypointTypeUi,
    val titleProvider: WaypointTitleUiDelegate,
    val operationCardDelegate: ArrayList<OperationOnWaypointCardUiDelegate>,
    val labelUiDelegate: LabelUiDelegate?,
    val timer: TimerUi?,
)
