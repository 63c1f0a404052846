/*
 * Renders the diagnostic screen from one state flow of diagnostic blocks. DiagnosticScreen hands
 * the flow to CourierScreenContainer and, inside it, lays out one scrolling column with the fixed
 * titles above the block cards. ErrorItems collects the same flow itself, so each new state
 * redraws the card list. Each block draws its own card through its card UI delegate, in the order
 * of the list.
 */
package com.sysavik.delivery.courier.diagnostic.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticBlockUi
import com.sysavik.delivery.courier.sdk.ds.components.card.DsColumnCardListContainer
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H5Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun DiagnosticScreen(
    diagnosticListFlow: StateFlow<ScreenState<List<DiagnosticBlockUi>>>
) {
    CourierScreenContainer(diagnosticListFlow, Modifier.fillMaxSize()) {
        // The column starts below the status bar inset, and padding comes after verticalScroll, so
        // the padding scrolls with the content instead of staying fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.statusBars)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Titles come first so they stay above the cards.
            Titles()

            ErrorItems(diagnosticListFlow)
        }
    }
}

@Composable
private fun Titles() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        H5Text(text = stringResource(R.string.diagnostic__title))

        Body2Text(
            text = stringResource(R.string.diagnostic__subtitle),
            color = LocalDsColors.current.onSurface.strong
        )
    }
}

@Composable
private fun ErrorItems(
    diagnosticListFlow: StateFlow<ScreenState<List<DiagnosticBlockUi>>>
) {
    DsColumnCardListContainer {
        // The state is read inside the container's content, so each new emission recomposes this
        // list.
        val diagnosticList by diagnosticListFlow.collectAsState()
        diagnosticList
            .data
            .forEach {
                // An empty data list draws no cards and leaves only the titles on screen.
                it.cardUiDelegate.Content()
            }
    }
}
