/*
 * Renders the end-of-route bottom sheet from a StateFlow of ScreenState holding a payment amount.
 * RouteFinishBottomSheet picks one of three layouts: a loading sheet, an error sheet with only a
 * continue button, or the result sheet. ScreenContent builds the loading and result sheets and
 * hands the payment to PaymentResultState, which shows a spinner row while the amount is null and
 * a formatted, colored amount otherwise. Every layout wires the same onClickAction to its continue
 * button, so the caller gets one callback in every state.
 */
package com.sysavik.delivery.courier.orders.routeFinish.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.state.DsBottomSheetState
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.components.text.H4Text
import com.sysavik.delivery.courier.sdk.ds.ext.formatPayment
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun RouteFinishBottomSheet(
    paymentFlow: StateFlow<ScreenState<Int?>>,
    content: @Composable () -> Unit,
    onClickAction: () -> Unit,
) {
    // Collecting as state makes each new emission recompose this function and re-run the branch
    // choice below.
    val payment = paymentFlow.collectAsState()
    // Loading, or absent data without an error, shows the sheet with its spinner and an empty
    // content slot; the caller's content appears only once a payment is present.
    if (payment.value.isLoading || (payment.value.data == null && payment.value.exception == null)) {
        ScreenContent(
            payment = null,
            onClickAction = onClickAction,
            content = {},
        )
    } else if (payment.value.exception != null) {
        ErrorState(
            onClickAction = onClickAction,
        )
    } else {
        ScreenContent(
            payment = payment.value.data,
            onClickAction = onClickAction,
            content = content,
        )
    }
}

@Composable
private fun ErrorState(
    onClickAction: () -> Unit,
) {
    // The error sheet has no title or message, only the continue button.
    DsBottomSheet(
        content = {},
        footer = {
            DsMainButton(
                onClick = onClickAction,
                text = stringResource(R.string.button_continue),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    )
}

@Composable
private fun LoadingState() {
    // Shown in place of the amount whenever PaymentResultState receives null, which happens only
    // on the loading path above.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The spinner and caption share the disabled color so the row reads as a pending
        // placeholder.
        val color = LocalDsColors.current.onSurface.disable
        DsCircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = color,
            strokeWidth = 4.dp
        )
        CaptionText(
            text = stringResource(R.string.billing__payment_calculating),
            color = color
        )
    }
}

@Composable
private fun ScreenContent(
    payment: Int?,
    onClickAction: () -> Unit,
    content: @Composable () -> Unit,
) {
    val title = stringResource(R.string.billing__route_finish) + "!"
    // The payment block fills the content slot and the caller's composable fills extra, so caller
    // content sits beside the amount rather than replacing it.
    DsBottomSheetState(
        icon = {},
        title = title,
        content = { PaymentResultState(payment) },
        extra = content,
        button = {
            DsMainButton(
                onClick = onClickAction,
                text = stringResource(R.string.button_continue),
                modifier = Modifier.fillMaxWidth(),
            )
        },
        paddings = DsPaddings.Zero,
    )
}

@Composable
private fun PaymentResultState(
    payment: Int?,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val context = LocalContext.current
        val paymentTitle = stringResource(R.string.billing__payment)

        CaptionText(
            text = paymentTitle,
            color = LocalDsColors.current.onSurface.strong
        )
        // Null means not yet known, which is distinct from zero; a zero payment still renders as a
        // number.
        if (payment == null) LoadingState() else {
            // isIncome is false only for exactly zero; 150 and -40 both pass true, so the sign
            // alone reaches formatPayment as the amount.
            val paymentValue = formatPayment(
                context = context,
                amount = payment,
                isIncome = payment != 0
            )
            // The color follows the sign, for example 150 takes the success color, -40 the error
            // color, and 0 the neutral high-emphasis color.
            val paymentColor = when {
                payment > 0 -> LocalDsColors.current.success.onSurface
                payment < 0 -> LocalDsColors.current.error.onSurface
                else -> LocalDsColors.current.onSurface.high
            }
            H4Text(
                text = paymentValue,
                color = paymentColor
            )
        }
    }
}
