/*
 * Wires the view model into the description screen, passing its state flow and using the
 * navigator's pop as the button action.
 */
package com.sysavik.delivery.courier.diagnostic.ui.description

import androidx.compose.runtime.Composable

@Composable
internal fun DiagnosticDescriptionBottomSheet(
    model: DiagnosticDescriptionViewModel,
) {
    DiagnosticDescriptionScreen(
        flow = model.stateFlow,
        onButtonClick = model.navigator::pop
    )
}
