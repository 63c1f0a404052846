/*
 * Posts a side effect that asks the screen to show a confirmation alert dialog carrying the given
 * action.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ActionUi

internal suspend fun OrderDetailsViewModel.showConfirmationDialog(action: ActionUi) =
    postSideEffect(
        sideEffect = OrderDetailsScreenSideEffect.ShowConfirmationAlertDialog(action = action)
    )
