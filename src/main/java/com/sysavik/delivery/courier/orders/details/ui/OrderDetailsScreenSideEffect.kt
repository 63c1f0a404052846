/*
 * One-off effects the order details screen asks its UI to carry out: dialling a number, copying an
 * order number, showing a snackbar, or confirming an action.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

internal sealed interface OrderDetailsScreenSideEffect: ScreenSideEffect {
    data class MakeCallIntent(val phoneNumber: String): OrderDetailsScreenSideEffect
    data class CopyOrderNumber(val orderNumber: String): OrderDetailsScreenSideEffect
    data class ShowSnackbar(val message: String) : OrderDetailsScreenSideEffect
    data class ShowConfirmationAlertDialog(val action: ActionUi) : OrderDetailsScreenSideEffect
}
