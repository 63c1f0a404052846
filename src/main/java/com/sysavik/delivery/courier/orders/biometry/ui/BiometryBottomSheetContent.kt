/*
 * Renders the biometry bottom sheet from a screen-state flow, choosing one of four layouts by the
 * current status. Only the Error layout has an action, which calls onRetry. The Search,
 * Verification and TBankVerification layouts take their icon and string resources from the status
 * itself and pass an empty click lambda.
 */
package com.sysavik.delivery.courier.orders.biometry.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.orders.biometry.ui.model.BiometryCheckStatusUi
import com.sysavik.delivery.courier.sdk.ds.components.state.DsBottomSheetState

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun BiometryBottomSheetContent(stateFlow: StateFlow<ScreenState<BiometryCheckStatusUi>>, onRetry: () -> Unit) {
    // collectAsState subscribes to the flow, so each new screen state triggers recomposition with
    // its data field.
    when (val data = stateFlow.collectAsState().value.data) {
        // Error uses fixed resources, taken from the BLE error strings, with a try-again button
        // wired to onRetry.
        BiometryCheckStatusUi.Error -> DsBottomSheetState(
            modifier = Modifier,
            icon = R.drawable.ic_attention_outline,
            title = stringResource(id = R.string.ble_error_title),
            content = stringResource(id = R.string.ble_error_message),
            buttonText = stringResource(id = R.string.ble_error_try_again),
            onClick = onRetry
        )

        is BiometryCheckStatusUi.Search -> DsBottomSheetState(
            modifier = Modifier,
            icon = data.iconRes,
            title = stringResource(id = data.titleRes),
            content = stringResource(id = data.messageRes),
        ) {
        }

        is BiometryCheckStatusUi.Verification -> DsBottomSheetState(
            modifier = Modifier,
            icon = data.iconRes,
            title = stringResource(id = data.titleRes),
            content = stringResource(id = data.messageRes),
        ) {
        }

        is BiometryCheckStatusUi.TBankVerification -> DsBottomSheetState(
            modifier = Modifier,
            icon = data.iconRes,
            title = stringResource(id = data.titleRes),
            content = stringResource(id = data.messageRes),
        ) {
        }
    }
}
