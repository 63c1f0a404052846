/*
 * Renders the bottom-sheet screen where a courier picks one market delivery slot.
 * MarketSlotSelectorScreen collects a flow of screen state. While that state is loading it shows a
 * loading placeholder; otherwise it draws the slot list through MarketSlotSelectorContent. A tap
 * only reports the slot id through onSelect, so the radio buttons change only when the caller
 * emits new state with updated selected flags. The main action button is hidden while loading and
 * can only be pressed once some slot is selected.
 */
package com.sysavik.delivery.courier.schedule.ui.market.slotSelector

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.commonUiModel.getIconRes
import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.slot.MarketSlots
import com.sysavik.delivery.courier.schedule.ui.core.SlotSelectorBottomSheetContent
import com.sysavik.delivery.courier.sdk.ds.components.DsRadioButton
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetLoadingContent
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.card.markedCard.DsMarkedCard
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

import kotlinx.coroutines.flow.StateFlow

@Composable
fun MarketSlotSelectorContent(
    list: List<SelectorUi<MarketSlots>>,
    onSelect: (id: Int) -> Unit
) {
    // Each entry becomes one card in list order, and an empty list draws no cards.
    list.forEach { ui ->

        val iconRes = getIconRes(ui.item.movementType)

        // The card title is the slot's start and end time passed through durationFormat. The whole
        // card is the click target, while the radio button only shows ui.selected.
        DsMarkedCard(
            title = ui.item.run { durationFormat(startTime, endTime) },
            icon = iconRes,
            onClick = { onSelect(ui.id) },
            paddings = DsPaddings.ExtraLarge,
            content = {
                DsRadioButton(selected = ui.selected)
            }
        )
    }
}

@Composable
internal fun MarketSlotSelectorScreen(
    title: String,
    state: StateFlow<ScreenState<List<SelectorUi<MarketSlots>>>>,
    notice: StateFlow<NoticeListUiDelegate>,
    onSelect: (id: Int) -> Unit,
    onAccepted: () -> Unit
) {
    SlotSelectorBottomSheetContent(
        title = title,
        noticeList = notice,
        mainContent = {
            val stateValue = state.collectAsState().value
            if (stateValue.isLoading) {
                // Nothing reads stateValue.data while loading.
                DsBottomSheetLoadingContent()
            } else {
                MarketSlotSelectorContent(
                    list = stateValue.data,
                    onSelect = onSelect
                )
            }
        },
        uiDelegate = {
            val stateValue = state.collectAsState().value
            if (!stateValue.isLoading) {
                // The label and the enabled flag use the same any-selected check, so the disabled
                // button reads as a prompt to choose a slot.
                DsMainButton(
                    text = stringResource(
                        if (stateValue.data.any { it.selected }) {
                            R.string.button_continue
                        } else {
                            R.string.slot__choose_slot
                        }
                    ),
                    onClick = onAccepted,
                    enabled = stateValue.data.any { it.selected },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    )
}
