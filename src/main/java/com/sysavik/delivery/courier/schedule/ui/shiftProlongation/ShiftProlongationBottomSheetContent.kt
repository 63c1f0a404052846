/*
 * Shows the courier's current shift and a list of suggested slots to pick from, inside the shared
 * slot selector bottom sheet. ShiftProlongationBottomSheet collects the screen state, active shift
 * and UI delegate flows and hands them to SlotSelectorBottomSheetContent. While the screen state
 * is loading, the main content is a skeleton. Otherwise SuccessState draws the current shift card
 * and then either SlotList or EmptyState. Tapping a slot card reports that slot's id through
 * onSlotSelected, and none of these functions keeps selection state of its own.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.commonUiModel.getIconRes
import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.core.ui.components.CourierSurfaceContainer
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.core.SlotSelectorBottomSheetContent
import com.sysavik.delivery.courier.schedule.ui.core.model.ActiveShiftUi
import com.sysavik.delivery.courier.schedule.ui.core.model.SuggestedSlotUi
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.navigation.ShiftProlongationSkeleton
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.selector.SelectorUi
import com.sysavik.delivery.courier.sdk.ds.components.card.markedCard.DsMarkedCard
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.components.text.DsBodyFormattedText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

/**
 * The sheet's surface container observes screenState as well, while noticeList is passed on as a
 * flow and is not collected here.
 */
@Composable
fun ShiftProlongationBottomSheet(
    screenState: StateFlow<ScreenState<List<SelectorUi<SuggestedSlotUi>>>>,
    activeShift: StateFlow<ActiveShiftUi?>,
    title: String,
    noticeList: StateFlow<NoticeListUiDelegate>,
    suggestedText: () -> String?,
    uiDelegate: StateFlow<UiDelegate?>,
    snackbarHostState: SnackbarHostState,
    onSlotSelected: (id: Int?) -> Unit,
) = CourierSurfaceContainer(
    flow = screenState,
) {
    // Each collectAsState subscription recomposes this content whenever its flow emits, so a
    // change in items, the active shift or the delegate redraws the sheet.
    val items by screenState.collectAsState()
    val activeShiftStateFlow by activeShift.collectAsState()
    val uiDelegateState by uiDelegate.collectAsState()
    SlotSelectorBottomSheetContent(
        title = title,
        noticeList = noticeList,
        mainContentVerticalArrangement = Arrangement.spacedBy(16.dp),
        mainContent = {
            if (items.isLoading) ShiftProlongationSkeleton()
            else SuccessState(activeShiftStateFlow, items.data, suggestedText, onSlotSelected)
        },
        uiDelegate = uiDelegateState?.let { delegate ->
            {
                // The lambda is built only when a delegate is present, and a null uiDelegateState
                // passes null so the sheet gets no delegate content.
                delegate.Content()
            }
        },
        snackbarHostState = snackbarHostState
    )
}

/**
 * Emits its texts and cards without a container of its own, so their order and spacing come from
 * the layout that hosts mainContent.
 */
@Composable
fun SuccessState(
    activeShift: ActiveShiftUi?,
    slots: List<SelectorUi<SuggestedSlotUi>>,
    suggestedText: () -> String?,
    onSlotSelected: (id: Int?) -> Unit,
) {
    ButtonText(
        text = stringResource(R.string.slot_extension__your_slot),
        color = LocalDsColors.current.onSurface.high,
    )
    // When activeShift is null, the date and time fall back to empty strings and getIconRes
    // receives null, so the card still renders.
    DsMarkedCard(
        content = {
            DsBodyFormattedText(
                text = activeShift?.dateString.orEmpty(),
                additionalText = activeShift?.timeString.orEmpty(),
            )
        },
        icon = getIconRes(activeShift?.movementType),
        paddings = DsPaddings.ExtraLarge,
    )
    ButtonText(
        text = stringResource(R.string.slot_extension__suggested_slots),
        color = LocalDsColors.current.onSurface.high,
    )
    // A loaded but empty list shows the explanatory text instead of an empty column.
    if (slots.isEmpty()) {
        EmptyState(suggestedText = suggestedText)
    } else {
        SlotList(
            slots = slots,
            onSlotSelected = onSlotSelected,
        )
    }
}

@Composable
fun SlotList(
    slots: List<SelectorUi<SuggestedSlotUi>>,
    onSlotSelected: (id: Int?) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        slots.forEach { slot ->
            val slotIcon = getIconRes(slot.item.movementType)
            // Keyed on onSlotSelected and slot, the click lambda stays the same object across
            // recompositions and is rebuilt only when either of them changes.
            val selectSlot = remember(onSlotSelected, slot) { { onSlotSelected(slot.id) } }
            DsMarkedCard(
                paddings = DsPaddings.ExtraLarge,
                content = {
                    DsBodyFormattedText(
                        text = slot.item.durationString,
                        additionalText = slot.item.minimalPayment.orEmpty(),
                    )
                },
                icon = slotIcon,
                footer = {
                    Body2Text(
                        text = slot.item.timeString,
                    )
                },
                onClick = selectSlot
            )
        }
    }
}

@Composable
fun EmptyState(
    suggestedText: () -> String?,
) {
    // suggestedText is invoked on every composition of this text, and a null result falls back to
    // the default empty-slots string resource.
    Body2Text(
        modifier = Modifier.fillMaxWidth(),
        text = suggestedText() ?: stringResource(R.string.slot_extension__suggested_slots__empty),
        color = LocalDsColors.current.onSurface.strong,
    )
}
