/*
 * Draws a circular icon button in Compose. DsRoundButton guards the click with enabled,
 * DsRoundButtonImpl sizes the circle and icon from one size value, and DsRoundButtonContainer
 * clips, fills and makes the circle clickable.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.round

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.size.DsRoundButtonSize
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.style.DsRoundButtonStyle
import com.sysavik.delivery.courier.sdk.ds.ext.clickableRipple

// When enabled is false, taps do not invoke onClick.
@Composable
fun DsRoundButton(
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    style: DsRoundButtonStyle = DsRoundButtonStyle.Primary,
    size: DsRoundButtonSize = DsRoundButtonSize.Large
) {
    // The enabled flag is not passed further down; this lambda is the only place it takes effect,
    // since the container always passes enabled = true.
    DsRoundButtonImpl(
        iconRes = iconRes,
        onClick = { if (enabled) onClick() },
        size = size,
        style = style,
        modifier = modifier,
    )
}

@Composable
fun DsRoundButtonImpl(
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
    modifier: Modifier,
    style: DsRoundButtonStyle,
    size: DsRoundButtonSize,
) {
    // The outer circle takes size.containerSize while the icon takes size.iconSize, so both come
    // from the same size choice.
    DsRoundButtonContainer(
        onClick = onClick,
        modifier = modifier.size(size.containerSize),
        style = style,
    ) {
        // A null contentDescription gives accessibility services no label for the icon.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(size.iconSize)
                .align(Alignment.Center),
            tint = style.contentColor
        )
    }
}

@Composable
fun DsRoundButtonContainer(
    onClick: () -> Unit,
    modifier: Modifier,
    style: DsRoundButtonStyle,
    content: @Composable BoxScope.() -> Unit,
) {
    // Clip comes first so the background and anything drawn by later modifiers stay inside the
    // circle; propagateMinConstraints = false keeps the icon at its own size.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(
                color = style.backgroundColor,
                shape = CircleShape
            )
            .clickableRipple(onClick = onClick, enabled = true),
        propagateMinConstraints = false,
        content = content
    )
}
