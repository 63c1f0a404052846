/*
 * Renders one diagnostic block from a screen state flow. The top bar title, heading, message and
 * optional primary button all come from the state's data. Each text takes a nullable string
 * resource id and falls back to an empty string when the data or the id is null, so the layout
 * still draws while no block is present. The same flow is collected here for the texts and also
 * passed whole to CourierScreenContainer.
 */
package com.sysavik.delivery.courier.diagnostic.ui.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticBlockUi
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H5Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun DiagnosticDetailsScreenContent(
    contentFlow: StateFlow<ScreenState<DiagnosticBlockUi?>>,
    onBackButtonClick: () -> Unit
) {
    // The state is collected once and read through value below, so each new emission recomposes
    // the title, both texts and the button slot together.
    val screenState = contentFlow.collectAsState()
    CourierScreenContainer(
        flow = contentFlow,
        title = screenState.value.data?.detailsTopBarRes?.let { stringResource(id = it) }.orEmpty(),
        onBack = onBackButtonClick,
        modifier = Modifier.fillMaxSize(),
        backgroundColor = LocalDsColors.current.surface.default,
        contentWindowInsets = WindowInsets.navigationBars,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Weight 1f makes this text column fill the space left over, which pushes the
                // primary button to the bottom of the outer column.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    H5Text(
                        text = screenState.value.data?.detailsTitleRes
                            ?.let { stringResource(id = it) }.orEmpty(),
                        modifier = Modifier.fillMaxWidth()
                    )
                    Body2Text(
                        text = screenState.value.data?.detailsMessageRes
                            ?.let { stringResource(id = it) }.orEmpty(),
                        modifier = Modifier.fillMaxWidth(),
                        color = LocalDsColors.current.onSurface.strong
                    )
                }
                // The button is a composable lambda held by the block; when the data or
                // primaryButton is null, nothing is drawn below the texts.
                screenState.value.data?.primaryButton?.invoke()
            }
        }
    )
}
