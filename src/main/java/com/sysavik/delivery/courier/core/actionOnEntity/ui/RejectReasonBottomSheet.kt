/*
 * Draws the reject-reason bottom sheet from the view model's state and sends each user action back
 * to the model as a RejectReasonScreenEvent. Reasons in state.value.data of type SELECTOR become
 * single-select rows, and a BUTTON reason becomes the footer button. Row taps, the select button
 * and the footer button each post their own event. OnCreate is posted once, when the sheet first
 * enters composition.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.ButtonType
import com.sysavik.delivery.courier.core.actionOnEntity.ui.model.RejectSelectorUi
import com.sysavik.delivery.courier.core.extensions.filterByType
import com.sysavik.delivery.courier.core.extensions.findByType
import com.sysavik.delivery.courier.core.extensions.findSelected
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.DsBottomSheetSelector
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorType
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.sdk.ds.components.buttons.item.DsItemButton

@Composable
fun RejectReasonBottomSheet(model: RejectReasonViewModel) {
    // Each new state emitted by the flow triggers a recomposition, so row selection shown here
    // follows whatever the model publishes after OnItemClick.
    val state = model.stateFlow.collectAsState()

    // The Unit key starts this effect only once while the sheet stays in composition, so
    // recompositions do not post OnCreate again.
    LaunchedEffect(key1 = Unit) {
        model.postEvent(RejectReasonScreenEvent.OnCreate)
    }

    // Only SELECTOR items become rows. The first BUTTON item, if any, is drawn separately as the
    // second button.
    DsBottomSheetSelector(
        title = stringResource(id = R.string.reject__select_reject_reason),
        items = state.value
            .data
            .filterByType<ButtonType, RejectSelectorUi>(ButtonType.SELECTOR)
            .map {
                // The reason's code is the row's item, so OnItemClick identifies the tapped reason
                // by its code.
                SelectorUi(item = it.code, selected = it.selected, name = it.name)
            },
        selectorType = SelectorType.SINGLE_SELECT,
        onItemClick = remember(model) {
            { model.postEvent(RejectReasonScreenEvent.OnItemClick(it)) }
        },
        buttonText = stringResource(id = R.string.button_select),
        onButtonClick = remember(state, model) {
            {
                // Reads state.value when the click happens rather than when the lambda was
                // remembered, so the current selection is sent; with nothing selected, the click
                // posts nothing.
                state.value.data.findSelected<RejectSelectorUi>()?.let {
                    model.postEvent(RejectReasonScreenEvent.SelectButtonClicked(it))
                }
            }
        },
        emptySelectionText = stringResource(id = R.string.reject__button_choice_reason),
        footer = {
            state.value.data.findByType<ButtonType, RejectSelectorUi>(
                ButtonType.BUTTON
            )?.let { reason ->
                DsItemButton(
                    text = reason.name,
                    onClick = remember(model, reason) {
                        { model.postEvent(RejectReasonScreenEvent.ButtonItemClicked(reason)) }
                    }
                )
            }
        }
    )
}
