/*
 * Renders a diagnostic description as a bottom sheet driven by a state flow: the title shows the
 * header, the body renders markdown content, and the footer button calls the supplied callback.
 * The sheet redraws whenever the flow emits a new screen state.
 */
package com.sysavik.delivery.courier.diagnostic.ui.description

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticDescriptionUi
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.text.DsMarkdownText
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun DiagnosticDescriptionScreen(
    flow: StateFlow<ScreenState<DiagnosticDescriptionUi>>,
    onButtonClick: () -> Unit,
) {
    // Collecting as state recomposes the sheet on each emission; data may be null, so each read of
    // it below is null-guarded.
    val state by flow.collectAsState()

    DsBottomSheet(
        title = {
            DsBottomSheetDefaultTitle(
                title = state.data?.header.orEmpty(),
            )
        },
        content = {
            state.data?.contentMarkdown?.let { DsMarkdownText(it) }
        },
        footer = {
            DsMainButton(
                onClick = onButtonClick,
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.button_evid),
            )
        },
    )
}
