/*
 * Closed set of inputs the order details screen sends to its handler: lifecycle start and stop,
 * refreshes, received broadcasts, action and decline choices, contact and navigation buttons, and
 * alert dialog answers. Being sealed, an exhaustive when over it must cover every case.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.support.ui.model.SupportType

internal sealed interface OrderDetailsScreenEvent {

    data object OnStart : OrderDetailsScreenEvent
    data object OnStop : OrderDetailsScreenEvent
    data object ManualRefreshScreen : OrderDetailsScreenEvent

    /**
     * The action is nullable, so handlers must accept a broadcast with no action string.
     */
    data class BroadcastReceived(val action: String?) : OrderDetailsScreenEvent
    data class ActionButtonActivated(val action: ActionUi) : OrderDetailsScreenEvent
    /**
     * A decline always carries a reason code; the comment may be null.
     */
    data class OrderDeclineReasonSelected(val reasonCode: String, val comment: String?) : OrderDetailsScreenEvent

    data class CopyButtonClicked(val orderNumber: String) : OrderDetailsScreenEvent
    data class CallButtonClicked(val phoneNumber: String) : OrderDetailsScreenEvent
    /**
     * The destination arrives as raw latitude and longitude doubles.
     */
    data class NavigationButtonClicked(val latitude: Double, val longitude: Double) : OrderDetailsScreenEvent
    data class SupportButtonClicked(val type: SupportType) : OrderDetailsScreenEvent
    data object OrderNumberClicked : OrderDetailsScreenEvent
    data object BackButtonClicked : OrderDetailsScreenEvent

    /**
     * Dialog answers carry no data, so the handler must remember which action the dialog was shown
     * for.
     */
    data object PositiveAlertDialogButtonClicked : OrderDetailsScreenEvent
    data object NegativeAlertDialogButtonClicked : OrderDetailsScreenEvent
}
