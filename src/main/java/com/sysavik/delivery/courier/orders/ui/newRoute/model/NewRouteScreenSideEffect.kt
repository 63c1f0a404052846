/*
 * Holds one-off effects of the new route screen: asking the user to confirm an action through an
 * alert, or closing the screen.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.model

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

internal sealed interface NewRouteScreenSideEffect : ScreenSideEffect {

    data class ShowConfirmationAlertDialog(val action: ActionUi) : NewRouteScreenSideEffect

    data object CloseScreen : NewRouteScreenSideEffect
}
