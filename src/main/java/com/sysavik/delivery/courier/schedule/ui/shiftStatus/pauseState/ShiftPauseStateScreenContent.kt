/*
 * Renders the courier's paused-shift screen in Jetpack Compose. ShiftPauseStateScreen collects the
 * shift screen state and shows a loading placeholder until loading has finished and both the shift
 * and its available pause are present. Once they are, ShiftPauseState lays out a counter timer,
 * the pause heading and message, an optional surge notice, and a swipe button in the footer that
 * calls onEndPause. Timer values come from a separate StateFlow handed straight to CounterTimer,
 * and the pause's total sets the timer's limit. The caller owns the ScaffoldState, and its
 * snackbars are hosted by the Scaffold built here.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.pauseState

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.timers.ui.CounterTimer
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.components.ItemsLoadingState
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.ui.core.model.ActiveShiftUi
import com.sysavik.delivery.courier.sdk.ds.components.buttons.swipe.DsSwipeableButton
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.DsNoticeCard
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.style.DsNoticeCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.container.DsFooterScreenContainer
import com.sysavik.delivery.courier.sdk.ds.components.text.H6Text
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

/**
 * Wraps content in a transparent Scaffold so snackbars shown through the caller's ScaffoldState
 * appear over this screen; the Scaffold's inner padding is not applied, which the lint suppression
 * acknowledges.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun ShiftPauseContentContainer(
    state: ScaffoldState,
    content: @Composable () -> Unit
) {
    Scaffold(
        scaffoldState = state,
        modifier = Modifier.fillMaxSize(),
        snackbarHost = { SnackbarHost(it) },
        backgroundColor = Color.Transparent,
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The column's own align(Center) overrides the box's TopStart alignment, so the
            // content sits centered within the 16dp-padded box, with children spaced 24dp apart.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = { content() }
            )
        }
    }
}

@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun ShiftPauseState(
    timerFlow: StateFlow<Long>,
    state: ScaffoldState,
    surge: String?,
    total: Long,
    onEndPause: () -> Unit,
) {
    // Content and footer are separate slots, so the end-pause swipe button stays apart from the
    // centered timer and text.
    DsFooterScreenContainer(
        modifier = Modifier.fillMaxSize(),
        content = {
            ShiftPauseContentContainer(state) {
                // This screen only passes values through: ticks are read from timerFlow and the
                // limit is the pause total, so the timer is advanced elsewhere.
                CounterTimer(
                    flow = timerFlow,
                    limit = total,
                    modifier = Modifier,
                )
                ShiftPauseText()
                // The surge card appears only when the shift carries a surge message; a null surge
                // hides it entirely rather than showing an empty card.
                if (surge != null) {
                    DsNoticeCard(
                        modifier = Modifier.fillMaxWidth(1f),
                        style = DsNoticeCardStyle.Surge,
                        text = surge,
                        title = stringResource(id = R.string.surge__area_message)
                    )
                }
            }
        },
        footer = {
            DsSwipeableButton(
                text = stringResource(R.string.shift_pause__end_pause),
                onSwipe = onEndPause,
            )
        }
    )
}

@Composable
fun ShiftPauseStateScreen(
    shiftFlow: StateFlow<ScreenState<ActiveShiftUi?>>,
    timerFlow: StateFlow<Long>,
    state: ScaffoldState,
    onEndPause: () -> Unit,
) {
    CourierScreenContainer(
        shiftFlow,
        modifier = Modifier.fillMaxSize(),
    ) {
        // Collecting the flow inside the container lambda means this block recomposes on every new
        // screen state emitted by shiftFlow.
        val screenState by shiftFlow.collectAsState()
        val shift = screenState.data
        val pause = shift?.availablePause
        when {
            // Any of three conditions shows the placeholder. For example, a loaded state whose
            // shift has a null availablePause still shows loading, so ShiftPauseState never
            // receives a missing shift or pause total.
            screenState.isLoading || shift == null || pause == null -> ItemsLoadingState()
            else -> ShiftPauseState(
                timerFlow = timerFlow,
                state = state,
                surge = shift.surge,
                total = pause.timerCounter.total.toLong(),
                onEndPause = onEndPause,
            )
        }
    }
}

@Composable
private fun ShiftPauseText() {
    Column(
        modifier = Modifier.fillMaxWidth(1f),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Both texts fill the width and use TextAlign.Center, so they appear centered even though
        // the column aligns its children to Start.
        H6Text(
            stringResource(R.string.shift_pause),
            modifier = Modifier.fillMaxWidth(1f),
            textAlign = TextAlign.Center
        )
        Body1Text(
            text = stringResource(R.string.shift_pause__pause__message),
            modifier = Modifier.fillMaxWidth(1f),
            textAlign = TextAlign.Center,
            color = LocalDsColors.current.onSurface.strong
        )
    }
}
