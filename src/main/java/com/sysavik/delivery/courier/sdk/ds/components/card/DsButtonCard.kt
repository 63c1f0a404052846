/*
 * Builds a tappable card row: each DsButtonCard overload wraps its text in DsButtonCardContent and
 * hands it, with slot lambdas, to DsButtonCardImpl. DsButtonCardImpl picks the content color from
 * the enabled flag, then nests a ripple container that takes the click inside DsEmptyCardRow,
 * which lays out the slots. Text and icons that read LocalContentColor therefore dim together on a
 * disabled card. The second overload fixes the leading icon and turns an optional subtitle into
 * the trailing slot.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card

import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.container.DsClickableRippleContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
public fun DsButtonCard(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    leadingContent: (@Composable RowScope.() -> Unit)?,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
    showNavigateIcon: Boolean = false,
    enabled: Boolean = true,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
) {
    DsButtonCardImpl(
        modifier = modifier,
        content = {
            DsButtonCardContent(text)
        },
        shape = shape,
        leadingContent = leadingContent,
        trailingContent = trailingContent,
        showNavigateIcon = showNavigateIcon,
        enabled = enabled,
        onClick = onClick,
        paddings = paddings,
    )
}

/**
 * Here the leading slot is always the same 16 dp icon and the navigate icon is never shown.
 */
@Composable
public fun DsButtonCard(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    shape: Shape,
    subtitle: String?,
    enabled: Boolean,
    paddings: DsPaddings,
) {
    DsButtonCardImpl(
        modifier = modifier,
        content = {
            DsButtonCardContent(text)
        },
        shape = shape,
        leadingContent = {
            Icon(
                painter = painterResource(id = R.drawable.ic_close_outline),
                contentDescription = null, // decorative element
                modifier = Modifier
                    .size(size = 16.dp),
                tint = LocalContentColor.current ?: LocalDsColors.current.onSurface.high
            )
        },
        trailingContent = if (subtitle != null) {
            { Body2Text(subtitle, color = LocalDsColors.current.onSurface.medium) }
        } else {
            null
        },
        showNavigateIcon = false,
        enabled = enabled,
        onClick = onClick,
        paddings = paddings,
    )
}

/**
 * weight(1f) gives the text all the width the other slots leave, which pushes trailing content and
 * the navigate icon to the row's end; the onSurface.high fallback applies only where no
 * LocalContentColor is provided, since DsButtonCardImpl always provides one.
 */
@Composable
public fun RowScope.DsButtonCardContent(text: String) {
    ButtonText(
        text,
        Modifier.weight(1f),
        TextAlign.Start,
        LocalContentColor.current ?: LocalDsColors.current.onSurface.high,
    )
}

@Composable
public fun DsButtonCardImpl(
    modifier: Modifier,
    content: @Composable RowScope.() -> Unit,
    shape: Shape,
    leadingContent: (@Composable RowScope.() -> Unit)?,
    trailingContent: (@Composable RowScope.() -> Unit)?,
    showNavigateIcon: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
) {
    val colors = LocalDsColors.current

    CompositionLocalProvider(
        LocalContentColor provides if (enabled) colors.onSurface.high
        else colors.onSurface.disable,
    ) {
        DsClickableRippleContainer(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            shape = shape,
        ) {
            DsEmptyCardRow(
                shape = shape,
                paddings = paddings,
            ) {
                // Slots are emitted in row order, leading, text, trailing, then the navigate icon,
                // and a null slot emits nothing.
                leadingContent?.let { it() }
                content()
                trailingContent?.invoke(this)
                if (showNavigateIcon) {
                    DsCardNavigateIcon()
                }
            }
        }
    }
}
