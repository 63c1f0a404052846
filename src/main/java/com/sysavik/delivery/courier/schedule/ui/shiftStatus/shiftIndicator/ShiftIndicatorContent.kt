/*
 * Draws a small colored dot and a caption showing whether the courier is on shift, paused or
 * neither, read from the screen state's data. The color and the text come from the same three-way
 * check, so they always agree.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.shiftIndicator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState
import com.sysavik.delivery.courier.schedule.ui.core.model.ActiveShiftUi
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

@Composable
fun ShiftIndicator(
    flow: StateFlow<ScreenState<ActiveShiftUi?>>
) {
    // Only the data part of ScreenState is read and other fields are ignored; null data falls
    // through to the no-shift branch.
    val data = flow.collectAsState().value.data

    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Order matters: isOnShift is checked before PAUSED, so a PAUSED state for which isOnShift
        // returned true would show the success color. Null data or null state makes both checks
        // false and gives the error color.
        val color = when {
            data?.state?.isOnShift() == true -> LocalDsColors.current.success.onSurface
            data?.state == ShiftState.PAUSED -> LocalDsColors.current.warning.onSurface
            else -> LocalDsColors.current.error.onSurface
        }

        Box(
            modifier = Modifier
                .size(8.dp)
                .background(color, CircleShape)
        )

        val shiftStatus = when {
            data?.state?.isOnShift() == true -> stringResource(R.string.shift_indicator__on_shift)
            data?.state == ShiftState.PAUSED -> stringResource(R.string.shift_state__pause)
            else -> stringResource(R.string.shift_indicator__no_shift)
        }
        CaptionText(shiftStatus)
    }
}
