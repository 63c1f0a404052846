/*
 * Renders countdown or elapsed-time values from a StateFlow<Long> with the design-system timer in
 * three layouts: a column with an optional caption, a styled label, and a circular progress ring
 * with the time centered inside. Every variant passes the flow straight to DsTimer, which reads
 * the value itself. Only CounterTimer also collects the flow here, to compute the ring's fill.
 * Text and label styles come from TimerUi.state.
 */
package com.sysavik.delivery.courier.core.timers.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.core.timers.ui.model.TimerUi
import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.label.DsLabel
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.components.timer.DsTimer
import com.sysavik.delivery.courier.sdk.ds.components.timer.textStyle.DsTimerTextStyle
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

@Composable
fun Timer(
    flow: StateFlow<Long>,
    ui: TimerUi,
    modifier: Modifier,
    horizontal: Alignment.Horizontal = Alignment.Start
) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = horizontal) {
        // The caption is drawn only when title is non-null, so the timer moves to the top of the
        // column when there is no title.
        ui.title?.let { title ->
            CaptionText(
                text = title,
                color = LocalDsColors.current.onSurface.strong,
            )
        }
        DsTimer(flow = flow, color = LocalDsColors.current.onSurface.high, textStyle = ui.state.timerStyle)
    }

}

@Composable
fun TimerLabel(
    flow: StateFlow<Long>,
    ui: TimerUi,
    modifier: Modifier = Modifier
) {
    Box(modifier = modifier) {
        DsLabel(
            content = {
                DsTimer(
                    flow = flow,
                    color = LocalContentColor.current ?: LocalDsColors.current.onSurface.high,
                    textStyle = DsTimerTextStyle.Label
                )
            },
            style = ui.state.labelStyle
        )
    }
}

@Composable
fun CounterTimer(flow: StateFlow<Long>, limit: Long, modifier: Modifier, size: Dp = 196.dp) {
    Box(modifier = modifier) {
        // Collecting the flow as state recomposes this Box on each emission, which keeps the
        // ring's progress current.
        val state = flow.collectAsState()
        // Progress is value divided by limit, so 30 with a limit of 60 gives 0.5. The limit must
        // be non-zero to get a finite ratio.
        DsCircularProgressIndicator(
            progress = state.value.toFloat() / limit.toFloat(),
            modifier = Modifier
                .size(size)
                .align(Alignment.Center)
        )
        // Declared after the indicator in the same Box, so the text is drawn centered on top of
        // the ring.
        DsTimer(
            flow = flow,
            modifier = Modifier.align(Alignment.Center),
            color = LocalDsColors.current.onSurface.high,
            textStyle = DsTimerTextStyle.Default
        )
    }

}
