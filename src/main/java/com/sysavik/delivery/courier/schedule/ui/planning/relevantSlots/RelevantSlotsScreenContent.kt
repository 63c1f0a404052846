/*
 * Renders a bottom sheet for picking one of several suggested slots. RelevantSlotsScreen collects
 * the slot list state and shows either a loading placeholder or SuccessState, with a confirm
 * button underneath. SuccessState shows a caption driven by isFound and one marked card per slot.
 * A tap on a card only reports the slot id through onSlotSelected. The caller must push the new
 * selection back through slotsState before the radio buttons and the button change.
 */
package com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.commonUiModel.getIconRes
import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.core.extensions.findSelected
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.schedule.ui.core.SlotSelectorBottomSheetContent
import com.sysavik.delivery.courier.sdk.ds.components.DsRadioButton
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetLoadingContent
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.card.markedCard.DsMarkedCard
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.DsBodyFormattedText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun RelevantSlotsScreen(
    title: String,
    slotsState: StateFlow<ScreenState<List<SelectorUi<SuggestedSlot>>>>,
    isFound: StateFlow<Boolean>,
    noticeDelegate: StateFlow<NoticeListUiDelegate>,
    onSlotSelected: (Int?) -> Unit,
    onConfirm: () -> Unit,
) {
    // Both lambdas below read this one state, so a change in loading or selection recomposes the
    // content and the button together.
    val state = slotsState.collectAsState()
    SlotSelectorBottomSheetContent(
        title = title,
        noticeList = noticeDelegate,
        mainContent = {
            if (state.value.isLoading) {
                // While loading, no slots are shown and the button below is disabled.
                DsBottomSheetLoadingContent(
                    text = stringResource(R.string.slot__planning__slot_search)
                )
            } else {
                SuccessState(
                    slots = state.value.data,
                    isFound = isFound,
                    onSlotSelected = onSlotSelected,
                )
            }
        },
        uiDelegate = {
            val enabled =
                !state.value.isLoading && (state.value.data.findSelected() != null || state.value.data.size == 1)
            DsMainButton(
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                text = when (enabled) {
                    // Enabled only when loading is done and either some slot is selected or there
                    // is exactly one slot. For example, one unselected slot gives an enabled
                    // button, while two unselected slots or an empty list give a disabled one with
                    // the choose-slot text.
                    true -> stringResource(R.string.slot__take_current_slot)
                    false -> stringResource(R.string.slot__choose_slot)
                },
                onClick = onConfirm,
            )
        },
    )
}

/**
 * Shows the caption and then one card per slot, in list order. With an empty list, only the
 * caption appears.
 */
@Composable
fun SuccessState(
    slots: List<SelectorUi<SuggestedSlot>>,
    isFound: StateFlow<Boolean>,
    onSlotSelected: (Int?) -> Unit
) {
    // Collected separately from the slot list, so the caption can switch between found and
    // not-found text without a new list.
    val isRelevantFound = isFound.collectAsState()
    val textId = when (isRelevantFound.value) {
        true -> R.string.slot__planning__relevant_slot_founded
        false -> R.string.slot__planning__relevant_slot_not_founded
    }
    Body2Text(
        text = stringResource(textId),
        modifier = Modifier
            .padding(bottom = 16.dp)
            .fillMaxWidth(),
        color = LocalDsColors.current.onSurface.strong,
    )
    slots.forEach { slot ->
        val duration = slot.item.run { durationFormat(startTime, endTime) }
        // A single slot gets no radio button and no selection on tap. The confirm button is still
        // enabled for it through the size check above.
        val withSelector = slots.size >= 2
        val iconRes = getIconRes(slot.item.movementType)
        // The remembered click lambda is rebuilt whenever withSelector, the callback or the slot
        // changes, so a tap always reports the current slot.
        DsMarkedCard(
            content = {
                DsBodyFormattedText(
                    text = slot.item.run { durationFormat(startTime, endTime) },
                    additionalText = slot.item.minimalPayment ?: "",
                    modifier = Modifier.weight(1F),
                )
                if (withSelector) {
                    // The radio button does not handle taps itself, so selection goes only
                    // through the card's onClick.
                    DsRadioButton(selected = slot.selected)
                }
            },
            paddings = DsPaddings.Large,
            icon = iconRes,
            onClick = remember(withSelector, onSlotSelected, slot) {
                {
                    // With one slot, the tap is ignored and no id is sent.
                    if (withSelector) {
                        onSlotSelected(slot.id)
                    }
                }
            },
        )
    }
}
