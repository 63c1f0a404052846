/*
 * Shows the shared date selector bottom sheet for picking a slot time, and forwards item taps and
 * the select button to the view model as events.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription.timeSelector

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.schedule.ui.core.DateSelectorBottomSheet
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotSelectTimeType

@Composable
internal fun TimeSelectorBottomSheet(model: TimeSelectorViewModel) {
    // The title follows the bound being picked: START shows the start-with string and END the
    // end-before string.
    val title = when (model.type) {
        SlotSelectTimeType.START -> stringResource(R.string.subscription__start_with)
        SlotSelectTimeType.END -> stringResource(R.string.subscription__end_before)
    }

    DateSelectorBottomSheet(
        title,
        model.stateFlow,
        {
            model.postEvent(TimeSelectorScreenEvent.ItemClick(it.id))
        },
        { model.postEvent(TimeSelectorScreenEvent.SelectButtonClicked) },
        null,
    )
}
