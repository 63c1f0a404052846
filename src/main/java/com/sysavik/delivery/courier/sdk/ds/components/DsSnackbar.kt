/*
 * Snackbar components styled from the design-system theme. DsSnackbarHost hands each snackbar
 * queued in a SnackbarHostState to DsSnackbar, passing its message, optional action label and
 * performAction. DsSnackbar picks inverted surface colors and forwards everything to
 * DsSnackbarImpl. DsSnackbarImpl draws one rounded row: the message fills the free width, and an
 * action label appears only when one was given.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

@Composable
fun DsSnackbar(
    text: String,
    actionText: String? = null,
    onActionClick: () -> Unit = { },
) {
    // Inverted surface and onSurface colors set the snackbar apart from the screen behind it; the
    // button reuses the text color.
    DsSnackbarImpl(
        backgroundColor = LocalDsColors.current.surface.invert,
        textColor = LocalDsColors.current.onSurface.invert,
        buttonColor = LocalDsColors.current.onSurface.invert,
        text = text,
        onActionClick = { onActionClick() },
        actionText = actionText,
    )
}


@Composable
fun DsSnackbarHost(
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(16.dp)
) {
    // Padding comes before fillMaxWidth, so with the default 16 dp the snackbar spans the width
    // minus 16 dp on each side.
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = modifier
            .padding(paddingValues)
            .fillMaxWidth(),
        snackbar = { snackbarData ->
            DsSnackbar(
                text = snackbarData.message,
                actionText = snackbarData.actionLabel,
                onActionClick = { snackbarData.performAction() },
            )
        }
    )
}

@Composable
fun DsSnackbarImpl(
    text: String,
    onActionClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
    buttonColor: Color,
    actionText: String?,
) {
    // The background with the large shape is applied before the inner padding, so the 16/12 dp
    // spacing lies inside the colored area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, LocalDsShapes.current.large)
            .clipToBounds()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With weight 1f the message takes all width the action does not use, so a long message
        // wraps instead of pushing the action out of the row.
        Body2Text(
            modifier = Modifier
                .weight(1f),
            text = text,
            color = textColor,
        )
        if (actionText != null) {
            // Padding is applied before clickableNoRipple, so the 8/10 dp margin around the label
            // is not part of the tap area, and taps show no ripple.
            ButtonText(
                modifier = Modifier
                    .padding(horizontal = 8.dp, vertical = 10.dp)
                    .clickableNoRipple(onActionClick)
                    .wrapContentSize(),
                text = actionText,
                color = buttonColor,
            )
        }
    }
}
