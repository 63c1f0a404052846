/*
 * Renders a diagnostic description as markdown, taken from a screen state that must carry a
 * DiagnosticDescriptionUi.
 */
package com.sysavik.delivery.courier.profile.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticDescriptionUi
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.components.text.DsMarkdownText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

@Composable
fun DiagnosticDescription(
    viewState: State<ScreenState<out Any>>
) {
    // The as cast throws ClassCastException if the state's data is any other type, so callers must
    // pass a state whose data is DiagnosticDescriptionUi.
    val description = (viewState.value.data as DiagnosticDescriptionUi).contentMarkdown
    // The text uses zero spacing, so any gap around it must come from the surrounding layout.
    DsMarkdownText(
        text = description,
        style = LocalDsTypography.current.body2,
        color = LocalDsColors.current.onSurface.strong,
        spacing = DsSpacing.Zero
    )
}
