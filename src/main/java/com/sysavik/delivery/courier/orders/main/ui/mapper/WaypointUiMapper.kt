/*
 * Converts a domain Waypoint into the WaypointUi shown on the orders screen. invoke first picks a
 * WaypointTypeUi from the waypoint's status, type and format using plannedTypeUI, activeTypeUI and
 * getReceiverTypeUI. From that value it derives an active flag, which chooses the title style and
 * whether a timer is shown. It then maps each operation to a WaypointOperationUi and turns those
 * into card delegates. The mapper keeps no state beyond the two injected mappers, so it can be
 * reused across waypoints.
 */
package com.sysavik.delivery.courier.orders.main.ui.mapper

import com.sysavik.delivery.courier.core.communications.ui.delegate.LabelUiDelegate
import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.route.domain.model.WaypointFormat
import com.sysavik.delivery.courier.core.route.domain.model.WaypointType
import com.sysavik.delivery.courier.core.timers.ui.mapper.TimerUiMapper
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.Waypoint
import com.sysavik.delivery.courier.orders.core.domain.model.waypoint.WaypointStatus
import com.sysavik.delivery.courier.orders.core.ui.delegate.ReturnLabelUiDelegate
import com.sysavik.delivery.courier.orders.main.ui.model.WaypointOperationUi
import com.sysavik.delivery.courier.orders.main.ui.model.WaypointTypeUi
import com.sysavik.delivery.courier.orders.main.ui.model.WaypointUi
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard.ActiveOperationOnWaypointCardUiDelegate
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.orderOnPointCard.DisableOperationOnWaypointCardUiDelegate
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.pointTitle.ActiveWaypointTitleUiDelegate
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.pointTitle.DisableWaypointTitleUiDelegate
import com.sysavik.delivery.courier.orders.main.ui.uiDelegate.pointTitle.WaypointTitleUiDelegate

/**
 * Маппер для [WaypointUi].
 *
 * @property timerMapper мапер для таймера.
 */
internal class WaypointUiMapper(
    private val labelUIMapper: LabelUiMapper,
    private val timerMapper: TimerUiMapper
) : (Waypoint, (String) -> Unit) -> WaypointUi {

    override fun invoke(
        waypoint: Waypoint,
        onOperationCardClicked: (String) -> Unit
    ): WaypointUi {
        val operations = waypoint.operations
        val name = waypoint.name
        val type = waypoint.type
        val status = waypoint.status
        val format = waypoint.format

        // DONE skips the type and format checks and never throws. PLANNED and ACTIVE can throw
        // IllegalStateException on a mismatched pair, for example type SENDER with format
        // RECEIVER.
        val waypointTypeUi = when (status) {
            WaypointStatus.PLANNED -> plannedTypeUI(type, format)
            WaypointStatus.ACTIVE -> activeTypeUI(type, format)
            WaypointStatus.DONE -> WaypointTypeUi.DONE
        }
        // True only for the five ACTIVE_* values, so PLANNED_* and DONE give false. For example,
        // status ACTIVE, type RECEIVER and format RECEIVER give ACTIVE_CLIENT, so active is true.
        val active = waypointTypeUi in listOf(
            WaypointTypeUi.ACTIVE_SENDER,
            WaypointTypeUi.ACTIVE_SHOP,
            WaypointTypeUi.ACTIVE_RESTAURANT,
            WaypointTypeUi.ACTIVE_PHARMACY,
            WaypointTypeUi.ACTIVE_CLIENT
        )

        val waypointTitleUiDelegate: WaypointTitleUiDelegate = if (active) {
            ActiveWaypointTitleUiDelegate(name)
        } else {
            DisableWaypointTitleUiDelegate(name)
        }

        // An unfinished operation on a RETURN waypoint always gets the return label, whatever the
        // waypoint status. Any other operation uses its own label passed through labelUIMapper, or
        // no label if it has none.
        val waypointOperationUi = operations.map { waypointOperation ->
            val labelUiDelegate = if (type == WaypointType.RETURN && !waypointOperation.details.isFinished) {
                ReturnLabelUiDelegate()
            } else {
                waypointOperation.details.label?.let { LabelUiDelegate(labelUIMapper(it)) }
            }
            WaypointOperationUi(
                id = waypointOperation.id,
                isFinished = waypointOperation.details.isFinished,
                address = waypointOperation.details.address?.full.orEmpty(),
                deliveryId = waypointOperation.details.deliveryId,
                orderNumber = waypointOperation.details.orderNumber,
                waypointStatus = status,
                labelUiDelegate = labelUiDelegate
            )
        }

        // An unfinished operation on an ACTIVE waypoint becomes a clickable card that receives the
        // click callback. A DONE waypoint, or a finished operation on an ACTIVE waypoint, gives a
        // disabled card. A PLANNED waypoint returns null for every operation, so it ends up with
        // no cards. Example: an active waypoint with one finished and one unfinished operation
        // yields one disabled card and one active card, in the order of the operations.
        val operationCardUi = waypointOperationUi.mapNotNull { waypointOperationUi ->
            when {
                waypointOperationUi.waypointStatus == WaypointStatus.ACTIVE && !waypointOperationUi.isFinished -> {
                    ActiveOperationOnWaypointCardUiDelegate(waypointOperationUi, onOperationCardClicked)
                }

                waypointOperationUi.waypointStatus == WaypointStatus.DONE -> {
                    DisableOperationOnWaypointCardUiDelegate(waypointOperationUi)
                }

                // This branch only sees finished operations, because unfinished ones on an ACTIVE
                // waypoint were already taken by the first branch.
                waypointOperationUi.isFinished && waypointOperationUi.waypointStatus == WaypointStatus.ACTIVE -> {
                    DisableOperationOnWaypointCardUiDelegate(waypointOperationUi)
                }

                else -> null
            }
        }

        return WaypointUi(
            id = waypoint.id,
            type = waypointTypeUi,
            titleProvider = waypointTitleUiDelegate,
            operationCardDelegate = ArrayList(operationCardUi),
            labelUiDelegate = if (type == WaypointType.RETURN && status == WaypointStatus.PLANNED) {
                ReturnLabelUiDelegate()
            } else {
                null
            },
            timer = if (active) {
                // Takes the timer of the first operation that has one. The result is null when no
                // operation has a timer or when the waypoint is not active.
                operations
                    .firstOrNull { waypointOperation -> waypointOperation.details.timer != null }
                    ?.details
                    ?.timer
                    ?.let { timerMapper(it) }
            } else {
                null
            }
        )
    }

    /**
     *  Маппинг для [WaypointTypeUi] когда точка активна.
     * */
    fun activeTypeUI(type: WaypointType, format: WaypointFormat): WaypointTypeUi = when (type) {
        // ACTIVE is passed explicitly, so getReceiverTypeUI never reaches its DONE branch from
        // here.
        WaypointType.RECEIVER -> getReceiverTypeUI(WaypointStatus.ACTIVE, format)

        // SENDER and RETURN share one mapping, so a return waypoint is shown like a pickup of its
        // format; for example, RETURN with format SHOP gives ACTIVE_SHOP.
        WaypointType.SENDER, WaypointType.RETURN ->
            when (format) {
                WaypointFormat.SENDER -> {
                    WaypointTypeUi.ACTIVE_SENDER
                }

                WaypointFormat.SHOP -> {
                    WaypointTypeUi.ACTIVE_SHOP
                }

                WaypointFormat.RESTAURANT -> {
                    WaypointTypeUi.ACTIVE_RESTAURANT
                }

                // A sender or return point with receiver format is treated as impossible, and
                // throwing here aborts mapping of the whole waypoint.
                WaypointFormat.RECEIVER -> {
                    throw IllegalStateException("Invalid state")
                }

                WaypointFormat.PHARMACY -> {
                    WaypointTypeUi.ACTIVE_PHARMACY
                }
            }
    }

    /**
     *  Маппинг для [WaypointTypeUi] когда точка запланирована.
     * */
    fun plannedTypeUI(type: WaypointType, format: WaypointFormat): WaypointTypeUi = when (type) {
        // Same as the active mapping, but with PLANNED_* values; RECEIVER format again throws.
        WaypointType.RECEIVER -> getReceiverTypeUI(WaypointStatus.PLANNED, format)

        WaypointType.SENDER, WaypointType.RETURN -> {
            when (format) {
                WaypointFormat.SENDER -> {
                    WaypointTypeUi.PLANNED_SENDER
                }

                WaypointFormat.SHOP -> {
                    WaypointTypeUi.PLANNED_SHOP
                }

                WaypointFormat.RESTAURANT -> {
                    WaypointTypeUi.PLANNED_RESTAURANT
                }

                WaypointFormat.RECEIVER -> {
                    throw IllegalStateException("Invalid state")
                }

                WaypointFormat.PHARMACY -> {
                    WaypointTypeUi.PLANNED_PHARMACY
                }
            }
        }
    }

    /**
     *  Маппинг для [WaypointTypeUi] когда [WaypointType] это [WaypointType.RECEIVER].
     * */
    fun getReceiverTypeUI(status: WaypointStatus, format: WaypointFormat): WaypointTypeUi = when (format) {
        // Only RECEIVER format is valid here. An active receiver maps to ACTIVE_CLIENT, and that
        // value is in the active list in invoke.
        WaypointFormat.RECEIVER -> when (status) {
            WaypointStatus.PLANNED -> {
                WaypointTypeUi.PLANNED_RECEIVER
            }

            WaypointStatus.ACTIVE -> {
                WaypointTypeUi.ACTIVE_CLIENT
            }

            WaypointStatus.DONE -> {
                WaypointTypeUi.DONE
            }
        }

        // Any non-receiver format on a RECEIVER waypoint throws, so new WaypointFormat values must
        // be handled in all three mapping functions.
        WaypointFormat.SENDER -> throw IllegalStateException("Invalid state")
        WaypointFormat.SHOP -> throw IllegalStateException("Invalid state")
        WaypointFormat.RESTAURANT -> throw IllegalStateException("Invalid state")
        WaypointFormat.PHARMACY -> throw IllegalStateException("Invalid state")
    }
}
