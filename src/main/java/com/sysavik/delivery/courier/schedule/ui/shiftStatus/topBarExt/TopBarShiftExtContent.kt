/*
 * Draws the pill-shaped shift status in the top bar: a coloured dot, a caption, an optional surge
 * icon and an optional pause button. The StateFlow overload collects ActiveShiftUi and reduces it
 * to flags. The flag overload maps ShiftState to a colour and text and decides whether pausing is
 * offered. TopBarShiftExtImpl only lays these out, and a null onClick removes both the click
 * handling and the pause button.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState
import com.sysavik.delivery.courier.schedule.ui.core.model.ActiveShiftUi
import com.sysavik.delivery.courier.sdk.ds.components.badge.DsBadgeBox
import com.sysavik.delivery.courier.sdk.ds.components.badge.DsBadgePosition
import com.sysavik.delivery.courier.sdk.ds.components.badge.style.DsBadgeStyle
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.DsRoundButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.style.DsRoundButtonStyle
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

@Composable
@Suppress("LongParameterList")
fun TopBarShiftExt(
    isPauseAvailable: Boolean,
    state: ShiftState,
    onClick: () -> Unit,
    modifier: Modifier?,
    isSurge: Boolean,
) {
    val colors = LocalDsColors.current
    // The branches run in order, so the isOnShift check wins over PAUSED. Any state that is
    // neither, including UNKNOWN, falls through to the error colour and the no-shift text below.
    val badgeColor = if (state.isOnShift()) {
        colors.success.onSurface
    } else if (state == ShiftState.PAUSED) {
        colors.warning.onSurface
    } else {
        colors.error.onSurface
    }
    val text = if (state.isOnShift()) {
        stringResource(R.string.shift_state__on_shift)
    } else if (state == ShiftState.PAUSED) {
        stringResource(R.string.shift_state__pause)
    } else {
        stringResource(R.string.shift_state__no_shift)
    }
    // The warning badge sits on the pause button, which exists only when onClick survives the
    // takeIf below. So it appears only if PAUSE_WAITING_DELIVERY also counts as on shift and a
    // pause is available.
    val isBadgeShowing = state == ShiftState.PAUSE_WAITING_DELIVERY
    // The callback is passed only when the courier is on shift and a pause is available. Otherwise
    // it becomes null, which hides the pause button and makes the row inert.
    TopBarShiftExtImpl(
        badgeColor = badgeColor,
        text = text,
        modifier = Modifier,
        isBadgeVisible = isBadgeShowing,
        isSurge = isSurge,
        onClick = onClick
            .takeIf { state.isOnShift() && isPauseAvailable },
    )
}

@Composable
@Suppress("LongParameterList")
fun TopBarShiftExtImpl(
    badgeColor: Color,
    text: String,
    modifier: Modifier,
    isBadgeVisible: Boolean,
    isSurge: Boolean,
    onClick: (() -> Unit)?,
) {
    val colors = LocalDsColors.current
    Row(
        modifier = modifier
            .height(40.dp)
            .background(colors.background, RoundedCornerShape(30.dp))
            .padding(
                start = 16.dp,
                end = 16.dp.takeIf { onClick == null } ?: 4.dp,
            )
            .then(
                onClick
                    ?.let {
                        // The whole row gets the same callback as the pause button, without a
                        // ripple. The row is therefore clickable exactly when the button is shown.
                        Modifier.clickableNoRipple(it)
                    } ?: Modifier
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This is the 8dp state dot, tinted with the colour chosen by the caller: success, warning
        // or error.
        Box(
            Modifier
                .size(8.dp)
                .background(badgeColor, CircleShape)
                .clip(CircleShape),
        )
        CaptionText(text = text)
        if (isSurge) {
            Icon(
                painter = painterResource(id = R.drawable.ic_surge_outline),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = LocalDsColors.current.surge.onSurface,
            )
        }
        // The button is drawn only for a non-null onClick. The lambda passed to DsRoundButton is
        // that same callback.
        onClick?.let {
            DsBadgeBox(
                modifier = Modifier,
                showBadge = isBadgeVisible,
                style = DsBadgeStyle.Warning,
                position = DsBadgePosition.Corner,
                offset = 2.dp,
            ) {
                DsRoundButton(
                    iconRes = R.drawable.ic_pause_filled,
                    style = DsRoundButtonStyle.Secondary,
                    onClick = it,
                    modifier = Modifier.size(32.dp),
                )
            }
        }
    }
}

@Composable
@Suppress("LongParameterList")
fun TopBarShiftExt(
    shiftState: StateFlow<ScreenState<ActiveShiftUi?>>,
    onClick: () -> Unit,
) {
    // collectAsState recomposes the bar on every emission, so the colour, text, surge icon and
    // pause button follow the current shift.
    val stateUi by shiftState.collectAsState()
    // When data is null, the state becomes UNKNOWN with no pause and no surge, which shows the
    // error colour, the no-shift text and no button. availablePause and surge are only tested for
    // presence, not read.
    TopBarShiftExt(
        isPauseAvailable = stateUi.data?.availablePause != null,
        state = stateUi.data?.state ?: ShiftState.UNKNOWN,
        onClick = onClick,
        modifier = null,
        isSurge = stateUi.data?.surge != null,
    )
}
