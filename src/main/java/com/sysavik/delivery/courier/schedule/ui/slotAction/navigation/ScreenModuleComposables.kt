/*
 * Holds the composable content lambdas that entry-provider registrations attach to schedule nav
 * keys. Three of the four lambdas here ignore their key and call a screen with no arguments. The
 * slot-duration sheet is the exception: it reads its key and forwards the key's type to a Hilt
 * assisted ViewModel factory.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.navigation

import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.home.ui.navigation.homeScreenContent
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.slotAction.createSlot.CreateSlotScreen
import com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect.SlotDurationSelectBottomSheet
import com.sysavik.delivery.courier.schedule.ui.slotAction.durationSelect.SlotDurationSelectViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.movementType.MovementTypeInfoBottomSheet
import com.sysavik.delivery.courier.schedule.ui.slotAction.takeSlot.TakeMarketSlotScreen

internal val createSlotScreenContent: @Composable (ScheduleScreenNavKeys.CreateSlotScreen) -> Unit = {
    CreateSlotScreen()
}

internal val takeMarketSlotScreenContent: @Composable (ScheduleScreenNavKeys.TakeMarketSlotScreen) -> Unit = {
    TakeMarketSlotScreen()
}

/**
 * As a top-level val, this is computed once when this file's top-level values are first accessed,
 * not on each composition.
 */
internal val homeScreenEntryContent = homeScreenContent()

internal val movementTypeInfoContent: @Composable (ScheduleScreenNavKeys.MovementTypeInfoBottomSheet) -> Unit = {
    MovementTypeInfoBottomSheet()
}

/**
 * Here `it` is the nav key. Its type reaches the ViewModel only through this creationCallback, so
 * SlotDurationSelectBottomSheet never sees the key itself.
 */
internal val slotDurationSelectContent: @Composable (ScheduleScreenNavKeys.SlotDurationSelectBottomSheet) -> Unit = {
    SlotDurationSelectBottomSheet(
        hiltViewModel<SlotDurationSelectViewModel, SlotDurationSelectViewModel.Factory>(
            creationCallback = { factory ->
                factory.create(type = it.type)
            }
        )
    )
}
