/*
 * Shows a bottom sheet that lets the courier take a pause on the active shift.
 * TakeShiftPauseScreen collects the screen-state flow inside CourierSurfaceContainer. Once shift
 * data is present, it passes the shift's available-pause counters, surge text and freezeSeconds
 * down to the content. The content fills the sheet's title, body and footer slots, and the footer
 * button calls takePause. No state is kept here; every value is read again on each recomposition.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.commonUiModel.model.CounterUi
import com.sysavik.delivery.courier.core.timers.ui.CounterTimer
import com.sysavik.delivery.courier.core.ui.components.CourierSurfaceContainer
import com.sysavik.delivery.courier.schedule.ui.core.model.ActiveShiftUi
import com.sysavik.delivery.courier.sdk.ds.components.DsDivider
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.DsNoticeCard
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.style.DsNoticeCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.core.ui.model.ScreenState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun TakeShiftPauseScreen(
    screenState: StateFlow<ScreenState<ActiveShiftUi?>>,
    freezeSeconds: Int,
    hostState: SnackbarHostState,
    takePause: () -> Unit
) {
    CourierSurfaceContainer(
        flow = screenState
    ) {
        // This reads the same flow the container was given; while data is null, nothing is drawn
        // inside the container.
        val shift = screenState.collectAsState().value.data
        if (shift != null) {
            // Precondition: any non-null shift must carry availablePause, because both counters
            // are read through a force-unwrap and a missing value throws here.
            TakeShiftPauseScreenContent(
                hostState = hostState,
                timerCounter = shift.availablePause!!.timerCounter,
                pauseCounter = shift.availablePause!!.counter,
                freezeSeconds = freezeSeconds,
                surge = shift.surge,
                takePause = takePause
            )
        }
    }
}

@Composable
private fun TakeShiftPauseScreenContent(
    hostState: SnackbarHostState,
    timerCounter: CounterUi,
    pauseCounter: CounterUi,
    freezeSeconds: Int,
    surge: String?,
    takePause: () -> Unit
) {
    // The title, content and footer are passed as composable slots, so the sheet decides where
    // each one is placed and the footer button fires takePause directly.
    DsBottomSheet(
        snackbarHostState = hostState,
        title = {
            Body1Text(
                text = stringResource(id = R.string.shift_pause__title)
            )
        },
        content = {
            BottomSheetContent(
                timerCounter = timerCounter,
                pauseCounter = pauseCounter,
                freezeSeconds = freezeSeconds,
                surge = surge
            )
        },
        footer = {
            DsMainButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.shift_pause__take_pause),
                onClick = takePause
            )
        }
    )
}

@Composable
private fun BottomSheetContent(
    timerCounter: CounterUi,
    pauseCounter: CounterUi,
    freezeSeconds: Int,
    surge: String?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The timer gets a one-value flow made from the counter's remaining value, with total as
        // the limit, both widened to Long. For example, remaining 300 and total 900 give a flow
        // holding 300L and a limit of 900L.
        CounterTimer(
            flow = MutableStateFlow(timerCounter.remaining.toLong()),
            limit = timerCounter.total.toLong(),
            modifier = Modifier
        )
        Body1Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.shift_pause__pause__description),
            maxLines = 3,
            color = LocalDsColors.current.onSurface.strong
        )
        // The surge card appears only when surge is non-null; an empty string still shows the card
        // with empty text.
        surge?.let {
            DsNoticeCard(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.surge__area_message),
                style = DsNoticeCardStyle.Surge,
                text = it
            )
        }
        DsDivider()
        AvailablePauseLayout(pauseCounter)
        // The warning appears for any positive freezeSeconds; a value of zero or below hides it.
        if (freezeSeconds > 0) {
            DsNoticeCard(
                text = stringResource(R.string.shift_pause__alert),
                style = DsNoticeCardStyle.Warning
            )
        }
    }
}

@Composable
private fun AvailablePauseLayout(pauseInfo: CounterUi) {
    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the leftover row width, which pushes the counter text to
        // the right edge.
        Body1Text(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.shift_pause__available_pause)
        )
        // The counter_pattern resource is filled with remaining first and total second, both as
        // strings; for example, remaining 2 of total 3 passes "2" and "3". String.format uses the
        // default locale.
        Body2Text(
            text = String.format(
                stringResource(R.string.counter_pattern),
                pauseInfo.remaining.toString(),
                pauseInfo.total.toString()
            ),
            color = LocalDsColors.current.onSurface.medium
        )
    }
}
