/*
 * Connects the biometry sheet to its view model: the start callback posts OnStart and the retry
 * button posts RetryButtonClicked.
 */
package com.sysavik.delivery.courier.orders.biometry.ui

import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

@Composable
internal fun BiometryBottomSheet(model: BiometryViewModel) {
    // Only the start callback does work here; the side-effect and startup callbacks are left
    // empty.
    BaseScreenStateRegister(
        model,
        onSideEffect = {},
        onStartup = {},
        onStart = { model.postEvent(BiometryScreenEvent.OnStart) }
    )

    BiometryBottomSheetContent(
        model.stateFlow,
        onRetry = { model.postEvent(BiometryScreenEvent.RetryButtonClicked) }
    )
}
