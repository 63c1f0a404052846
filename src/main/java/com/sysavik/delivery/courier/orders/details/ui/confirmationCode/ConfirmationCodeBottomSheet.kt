package com.sysavik.delivery.courier.orders.details.ui.confirmationCode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun ConfirmationCodeBottomSheet(
    model: ConfirmationCodeViewModel,
    title: String,
    description: String,
) {
    // remember(model) keeps each callback the same instance across recompositions; a different
    // model gives new callbacks bound to it.
    ConfirmationCodeBottomSheetContent(
        state = model.stateFlow,
        title = title,
        description = description,
        onCodeEdited = remember(model) { model::codeEdited },
        onClearCode = remember(model) { model::clearCode },
        onConfirm = remember(model) { model::confirm },
    )
}
