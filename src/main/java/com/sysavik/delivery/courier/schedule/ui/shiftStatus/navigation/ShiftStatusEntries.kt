package com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.pauseState.ShiftPauseStateScreen
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.shiftIndicator.ShiftIndicator
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt.TopBarShiftExt

/**
 * Contents of the single-screen keys of the shift status (registered by the splash screen's installer):
 * what `lambda-1`..`lambda-3` of ComposableSingletonsScreenModule hold.
 */
val TopBarShiftEntry: @Composable (NavScreenKeys.SingleScreenKeys.TopBarShiftExt) -> Unit = { TopBarShiftExt() }

val ShiftPauseStateEntry: @Composable (NavScreenKeys.SingleScreenKeys.ShiftPauseStateScreen) -> Unit = { ShiftPauseStateScreen() }

val ShiftIndicatorEntry: @Composable (NavScreenKeys.SingleScreenKeys.ShiftIndicator) -> Unit = { ShiftIndicator() }
