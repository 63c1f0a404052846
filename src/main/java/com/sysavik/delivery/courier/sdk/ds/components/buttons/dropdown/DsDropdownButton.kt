/*
 * Draws a rounded, clickable row with one line of text and a downward arrow icon. The public
 * function wraps its text in a content lambda. It hands that lambda, with the click handler and
 * modifier, to a private container whose Row provides the RowScope the content needs for
 * weighting.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.dropdown

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.ext.clickableRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

/**
 * The button keeps no open or selected state, so the caller's onClick decides what happens on a
 * tap.
 */
@Composable
fun DsDropdownButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = DsDropdownButtonContainer(
    content = {
        DsDropdownButtonContent(
            scope = this,
            text = text,
        )
    },
    onClick = onClick,
    modifier = modifier,
)

/**
 * Clipping comes before background and clickableRipple, so whatever they draw stays inside the
 * large shape. Padding comes after the click modifier, so the 16 by 8 dp inset still responds to
 * taps.
 */
@Composable
private fun DsDropdownButtonContainer(
    content: @Composable RowScope.() -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = Row(
    modifier = modifier
        .clip(LocalDsShapes.current.large)
        .background(
            color = LocalDsColors.current.onSurface.outline,
            shape = LocalDsShapes.current.large,
        )
        .clickableRipple(onClick)
        .padding(
            horizontal = 16.dp,
            vertical = 8.dp,
        ),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    content()
}

/**
 * RowScope is passed in as a parameter because this function is not a RowScope extension.
 */
@Composable
private fun DsDropdownButtonContent(
    scope: RowScope,
    text: String,
) {
    // Weight 1f gives the text all the width left after the icon and the 16 dp gap. Long text is
    // then cut off with an ellipsis instead of pushing the arrow out of the row.
    ButtonText(
        text = text,
        modifier = with(scope) { Modifier.weight(1f) },
        textAlign = TextAlign.Start,
        color = LocalDsColors.current.onSurface.high,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
    // The "up" icon turned upside down serves as the dropdown arrow
    Icon(
        painter = painterResource(R.drawable.ic_up_outline),
        contentDescription = null,
        modifier = Modifier.rotate(180F),
        tint = LocalDsColors.current.onSurface.high,
    )
}
