/*
 * Shows a bottom sheet for picking subscription days. The entry composable reads the view model's
 * state, passes its items and selector type to a content composable, and turns each tap into an
 * ItemClick event carrying the item's id, so selection changes go back through the view model. The
 * content composable builds the title, resolves each item's display name from its string resource,
 * and hands everything to the design-system selector.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.daySelector

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.schedule.ui.subscription.model.DaySelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.DsBottomSheetSelector
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H5Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * UI выбора дней подписки
 */
@Composable
internal fun DaySelectorBottomSheet(
    model: DaySelectorViewModel = hiltViewModel(),
) {

    // collectAsState recomposes this composable on every new state, so the sheet always shows the
    // latest item list and selection.
    val state = model.stateFlow.collectAsState().value

    // Only the item id goes into the event, so the view model must find the item by id in its own
    // state.
    DaySelectorBottomSheetContent(
        selectorItems = state.data,
        selectorType = model.selectorType,
        onItemClick = { item ->
            model.postEvent(DaySelectorScreenEvent.ItemClick(item.id))
        }
    )
}

/**
 * Takes no view model, so the preview below calls it directly with fixed items.
 */
@Composable
internal fun DaySelectorBottomSheetContent(
    selectorItems: List<SelectorUi<DaySelectorType>>,
    selectorType: SelectorType,
    onItemClick: (SelectorUi<DaySelectorType>) -> Unit,
) {
    DsBottomSheetSelector(
        title = {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                H5Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.subscription__days_of_week),
                    textAlign = TextAlign.Center
                )
                Body2Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.subscription__days_of_week__description),
                    color = LocalDsColors.current.onSurface.strong
                )
            }
        },
        items = selectorItems.map {
            // Copies each item and fills its name from item.stringRes during composition; for
            // example, an ALL_DAYS item keeps its id and selected flag and gains its localized
            // label.
            SelectorUi(
                item = it.item,
                id = it.id,
                selected = it.selected,
                name = stringResource(id = it.item.stringRes),
                isButton = it.isButton,
            )
        },
        selectorType = selectorType,
        onItemClick = onItemClick
    )
}

@Preview
@Composable
private fun DaySelectorBottomSheetPreview() {
    // The empty trailing lambda is onItemClick; ALL_DAYS starts selected and SELECTED_DAYS is
    // drawn as a button.
    DaySelectorBottomSheetContent(
        selectorItems = listOf(
            SelectorUi(DaySelectorType.ALL_DAYS, selected = true),
            SelectorUi(DaySelectorType.SELECTED_DAYS, isButton = true),
        ),
        selectorType = SelectorType.SINGLE_SELECT
    ) {
    }
}
