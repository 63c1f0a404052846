/*
 * Shows a bottom sheet with a centred title that lists date options read from a state flow. Taps
 * on an item go to onClick and the select button goes to onSelect; the list follows each new
 * screen state.
 */
package com.sysavik.delivery.courier.schedule.ui.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.DsBottomSheetSelector
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi

import kotlinx.coroutines.flow.StateFlow

/**
 * A null selectorMode falls back to single selection, so callers only pass a mode when they need a
 * different one.
 */
@Composable
internal fun <T> DateSelectorBottomSheet(
    title: String,
    stateFlow: StateFlow<ScreenState<List<SelectorUi<T>>>>,
    onClick: (SelectorUi<T>) -> Unit,
    onSelect: () -> Unit,
    selectorMode: SelectorType?
) {
    // collectAsState subscribes to the flow during composition, so each new ScreenState recomposes
    // the sheet and hands its data list to the selector.
    DsBottomSheetSelector(
        title = {
            DsBottomSheetDefaultTitle(
                title = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        },
        items = stateFlow.collectAsState().value.data,
        selectorType = selectorMode ?: SelectorType.SINGLE_SELECT,
        onItemClick = onClick,
        buttonText = stringResource(id = R.string.button_select),
        onButtonClick = onSelect,
    )
}
