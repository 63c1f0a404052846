/*
 * Renders a diagnostic screen from a flow of screen state holding an optional description. A
 * container shows the header as its title and handles back. Inside it, a markdown body fills the
 * remaining height, a snackbar host is overlaid at the bottom of that body, and a full-width send
 * button sits below. Every user action goes straight to a caller-supplied callback, and the
 * function holds no state of its own.
 */
package com.sysavik.delivery.courier.diagnostic.ui.sysavikId

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticDescriptionUi
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.text.DsMarkdownText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun SysavikIdDiagnosticScreenContent(
    stateFlow: StateFlow<ScreenState<DiagnosticDescriptionUi?>>,
    linkHandlersMap: Map<String, MutableStateFlow<Boolean>>,
    scaffoldState: ScaffoldState,
    onLinkClick: (href: String) -> Unit,
    onSendClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Recomposes on every emission. The value is read here only for the header and markdown, and
    // the same flow is also handed to the container.
    val uiState by stateFlow.collectAsState()

    // The title falls back to an empty string whenever the data or its header is null.
    CourierScreenContainer(
        flow = stateFlow,
        title = uiState.data?.header.orEmpty(),
        onBack = onBackClick,
        modifier = Modifier.fillMaxSize(),
        backgroundColor = LocalDsColors.current.surface.default,
        contentWindowInsets = WindowInsets.navigationBars,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(all = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Weight comes from the Column's scope, so this Box takes all height left after the
            // button and 16 dp spacing, keeping the button at the bottom.
            val descriptionModifier = Modifier.weight(1f)

            Box(descriptionModifier) {
                // With null data or markdown nothing is drawn, but the Box still keeps its
                // weighted space.
                uiState.data?.contentMarkdown?.let {
                    // The String-keyed map of boolean flows goes in as checkbox values, and each
                    // checkbox change is reported to onLinkClick.
                    DsMarkdownText(
                        text = it,
                        checkboxValues = linkHandlersMap,
                        onCheckboxChange = onLinkClick,
                    )
                }

                // Declared after the text, so it draws over it. Its padding is zero because the
                // Column already pads by 16 dp.
                DsSnackbarHost(
                    snackbarHostState = scaffoldState.snackbarHostState,
                    modifier = Modifier.align(Alignment.BottomCenter),
                    paddingValues = PaddingValues(0.dp),
                )
            }

            // Placed outside the weighted Box, so snackbars never cover it.
            DsMainButton(
                onClick = onSendClick,
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.button_send),
            )
        }
    }
}
