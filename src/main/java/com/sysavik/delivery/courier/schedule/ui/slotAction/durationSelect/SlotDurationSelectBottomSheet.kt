/*
 * Shows the slot time picker as a DateSelectorBottomSheet, titled for a start or end time
 * according to the view model's type, and sends item taps and the select button back to the view
 * model as events.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.schedule.ui.core.DateSelectorBottomSheet
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotSelectTimeType

@Composable
internal fun SlotDurationSelectBottomSheet(
    model: SlotDurationSelectViewModel
) {
    DateSelectorBottomSheet(
        when (model.type) {
            SlotSelectTimeType.START -> stringResource(R.string.slot__time_start)
            SlotSelectTimeType.END -> stringResource(R.string.slot__time_end)
        },
        model.stateFlow,
        { model.postEvent(SlotDurationSelectScreenEvent.ItemClick(it.id)) },
        { model.postEvent(SlotDurationSelectScreenEvent.SelectButtonClicked) },
        null,
    )
}
