/*
 * Connects the confirmation code view model to the bottom sheet content. It passes the state flow
 * and texts through, and turns edits, clearing and completion into screen events posted to the
 * view model.
 */
package com.sysavik.delivery.courier.orders.details.ui.confirmationCode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun ConfirmationCodeBottomSheet(
    viewModel: ConfirmationCodeViewModel,
    message: String,
    buttonLabel: String,
) {
    // Each callback is remembered per view model, so recomposition reuses the same lambda until
    // the view model changes.
    ConfirmationCodeBottomSheetContent(
        state = viewModel.stateFlow,
        title = message,
        buttonText = buttonLabel,
        onValueChange = remember(viewModel) { { code: String -> viewModel.postEvent(ConfirmationCodeScreenEvent.CodeEdited(code)) } },
        onClear = remember(viewModel) { { viewModel.postEvent(ConfirmationCodeScreenEvent.ClearCode) } },
        onDone = remember(viewModel) { { viewModel.postEvent(ConfirmationCodeScreenEvent.CodeEntered) } },
    )
}
