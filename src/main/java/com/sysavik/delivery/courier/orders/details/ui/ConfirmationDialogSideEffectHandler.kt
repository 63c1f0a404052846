/*
 * Fills the shared DsAlertDialogState from a ShowConfirmationAlertDialog side effect and shows the
 * dialog; the screen's confirm and dismiss callbacks hide it again.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState
import kotlinx.coroutines.CoroutineScope

internal class ConfirmationDialogSideEffectHandler(
    private val alertDialogState: DsAlertDialogState
) : suspend (CoroutineScope, OrderDetailsScreenSideEffect) -> Unit {

    override suspend fun invoke(scope: CoroutineScope, effect: OrderDetailsScreenSideEffect) {
        (effect as OrderDetailsScreenSideEffect.ShowConfirmationAlertDialog).action.confirmation.let {
            with(alertDialogState) {
                isShow = true
                title = it?.title
                message = it?.message.orEmpty()
                positiveButtonText = it?.confirmButton.orEmpty()
                negativeButtonText = it?.cancelButton.orEmpty()
            }
        }
    }

}
