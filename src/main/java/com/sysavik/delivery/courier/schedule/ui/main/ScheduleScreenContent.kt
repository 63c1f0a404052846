/*
 * Renders the schedule screen from a StateFlow of ScreenState that holds schedules keyed by day.
 * The state picks one of three layouts: a loading placeholder, an error with a retry button, or
 * the list. The loading and error layouts replace the list only while no data is loaded. SlotCard
 * draws each slot and passes taps and actions to the callbacks. The alert dialog is drawn over any
 * layout and hides itself before it calls back.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntity
import com.sysavik.delivery.courier.core.extensions.durationFormat
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.slot.Schedule
import com.sysavik.delivery.courier.schedule.domain.model.slot.Slot
import com.sysavik.delivery.courier.schedule.ui.core.model.SlotStatusUi
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialog
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialogState
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H6Text
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.StateFlow

/**
 * The schedule list: the courier's slots by day (today to the planning horizon), with the actions of
 * each slot, "plan a slot" on the days open for planning, and the market and subscription buttons.
 */
@Composable
internal fun ScheduleScreen(
    stateFlow: StateFlow<ScreenState<Map<Date, Schedule>>>,
    scaffoldState: ScaffoldState,
    dsAlertDialogState: DsAlertDialogState,
    onAlertDialogPositiveButtonClick: () -> Unit,
    onSlotSelected: (Long) -> Unit,
    onActionOnSlotClick: (Long, ActionOnEntity) -> Unit,
    onMarketSlotsButtonClick: () -> Unit,
    onSubscribesButtonClick: () -> Unit,
    onPlaningSlotButtonClick: (Date) -> Unit,
    onRefresh: () -> Unit,
) {
    // Each emission of the flow recomposes the screen with the new state.
    val state by stateFlow.collectAsState()
    // The pattern gives the full weekday, the day of the month and the full month name, with no
    // year, in the device locale.
    val dayFormat = SimpleDateFormat("EEEE, d MMMM", Locale.getDefault())
    Scaffold(scaffoldState = scaffoldState) { paddings ->
        when {
            // The placeholder shows only while nothing is loaded yet; a reload over existing data
            // keeps the list on screen.
            state.isLoading && state.data.isEmpty() -> Column(
                modifier = Modifier.padding(paddings).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                content = lambda789403896,
            )

            // An error takes over the screen only when there is no data; with data, the list stays
            // and this error layout is not shown.
            state.exception != null && state.data.isEmpty() -> Column(
                modifier = Modifier.padding(paddings).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // A null exception message is shown as empty text.
                Body2Text(text = state.exception?.message.orEmpty())
                // Retry goes through onRefresh.
                DsMainButton(onClick = onRefresh, modifier = Modifier.fillMaxWidth(), text = stringResource(R.string.schedule__retry))
            }

            else -> LazyColumn(
                modifier = Modifier.fillMaxSize().padding(paddings),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The market and subscription buttons split the row width equally, each with
                // weight 1f.
                item {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        DsMainButton(onClick = onMarketSlotsButtonClick, modifier = Modifier.weight(1f), text = stringResource(R.string.market_slots))
                        DsMainButton(onClick = onSubscribesButtonClick, modifier = Modifier.weight(1f), text = stringResource(R.string.schedule__subscriptions))
                    }
                }
                // toSortedMap orders the days by Date ascending, so the list is chronological
                // whatever order the map arrived in.
                state.data.toSortedMap().forEach { (day, schedule) ->
                    item(key = day.time) { H6Text(text = dayFormat.format(day)) }
                    // Slot ids are keys across the whole list, so the same id must not appear
                    // under two days; LazyColumn rejects duplicate keys.
                    items(schedule.slots, key = { it.id }) { slot ->
                        SlotCard(slot, onSlotSelected, onActionOnSlotClick)
                    }
                    if (schedule.isPlanningAvailable) {
                        // The plan_ prefix keeps this key apart from the same day's header key,
                        // day.time.
                        item(key = "plan_${day.time}") {
                            DsMainButton(
                                onClick = { onPlaningSlotButtonClick(day) },
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(R.string.schedule__plan_slot),
                            )
                        }
                    }
                }
            }
        }
    }
    // Drawn outside the Scaffold, so it can show over any of the three layouts. Each button and a
    // dismiss set isShow to false, and the positive button hides the dialog before its callback
    // runs.
    DsAlertDialog(
        state = dsAlertDialogState,
        onPositiveClick = {
            dsAlertDialogState.isShow = false
            onAlertDialogPositiveButtonClick()
        },
        onNegativeClick = { dsAlertDialogState.isShow = false },
        onDismiss = { dsAlertDialogState.isShow = false },
    )
}

/**
 * One slot card: time range, optional area name, start address, status, and one button per action.
 * Tapping the card selects the slot by its id.
 */
@Composable
private fun SlotCard(
    slot: Slot,
    onSlotSelected: (Long) -> Unit,
    onActionOnSlotClick: (Long, ActionOnEntity) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth().clickable { onSlotSelected(slot.id) },
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Body2Text(text = durationFormat(slot.startTime, slot.endTime))
        slot.area?.let { Body2Text(text = it.name) }
        Body2Text(text = slot.startPoint.address)
        // Matches SlotStatus to SlotStatusUi by enum name; valueOf throws IllegalArgumentException
        // for a name that SlotStatusUi lacks. UNKNOWN has no string, so no status row appears for
        // it.
        SlotStatusUi.valueOf(slot.status.name).getNameStringRes()?.let { Body2Text(text = stringResource(it)) }
        // Null actions show no buttons. An action with a non-null disable is shown but cannot be
        // clicked.
        slot.actions?.forEach { action ->
            DsMainButton(
                onClick = { onActionOnSlotClick(slot.id, action) },
                modifier = Modifier.fillMaxWidth(),
                text = action.buttonLabel,
                enabled = action.disable == null,
            )
        }
    }
}
