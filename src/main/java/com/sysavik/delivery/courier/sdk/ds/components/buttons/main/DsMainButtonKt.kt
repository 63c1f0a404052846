/*
 * Renders the design-system main button in Compose. Both public `DsMainButton` overloads route
 * into `DsMainButtonImpl`. It optionally attaches a bring-into-view requester and wraps the
 * caller's content in a spaced inner `Row`. It then hands that to `DsMainButtonContainer`, which
 * draws the shape, background, borders, ripple click and padding. `DsMainButtonStyle` supplies
 * colours (mostly dependent on `enabled`), and `DsMainButtonSize` supplies shape, paddings, icon
 * size and text style.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.main

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.size.DsMainButtonSize
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.style.DsMainButtonStyle
import com.sysavik.delivery.courier.sdk.ds.components.text.DsText
import com.sysavik.delivery.courier.sdk.ds.ext.clickableRipple
import com.sysavik.delivery.courier.sdk.ds.ext.dashedBorder

/**
 * Draws an optional icon followed by optional text, each tinted with `style.contentColor()`. If
 * both `text` and `icon` are null, the button still draws with padding but has no content.
 */
@Composable
fun DsMainButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    @DrawableRes icon: Int? = null,
    style: DsMainButtonStyle = DsMainButtonStyle.Primary,
    size: DsMainButtonSize = DsMainButtonSize.Large,
    enabled: Boolean = true,
    bringIntoViewRequester: BringIntoViewRequester? = null,
) = DsMainButtonImpl(
    content = {
        icon?.let {
            // The null `contentDescription` leaves the icon unlabeled for accessibility, so any
            // label comes from the text.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(size.iconSize),
                tint = style.contentColor(),
            )
        }
        text?.let {
            // The text is limited to one line with an ellipsis, so a long label is truncated
            // instead of making the button taller.
            DsText(
                text = it,
                style = size.textStyle,
                modifier = Modifier,
                color = style.contentColor(),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    },
    onClick = onClick,
    modifier = modifier,
    style = style,
    size = size,
    enabled = enabled,
    requester = bringIntoViewRequester,
)

// Button with custom content; the content color is provided to the content via LocalContentColor
@Composable
fun DsMainButton(
    onClick: () -> Unit,
    modifier: Modifier,
    style: DsMainButtonStyle,
    size: DsMainButtonSize,
    enabled: Boolean,
    content: @Composable RowScope.() -> Unit,
) = CompositionLocalProvider(LocalContentColor provides style.contentColor()) {
    // This overload always passes a null requester, so a custom-content button gets no
    // bring-into-view modifier.
    DsMainButtonImpl(
        content = content,
        onClick = onClick,
        modifier = modifier,
        style = style,
        size = size,
        enabled = enabled,
        requester = null,
    )
}

/**
 * Modifier order matters here. Clipping comes first so the background, borders and ripple stay
 * inside `size.shape`. Padding comes last, so the padded area is still clickable and filled. A
 * null border colour maps to the empty `Modifier`. If both colours are non-null, both borders are
 * drawn.
 */
@Composable
fun DsMainButtonContainer(
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
    modifier: Modifier,
    size: DsMainButtonSize,
    style: DsMainButtonStyle,
    enabled: Boolean,
) = Row(
    modifier = modifier
        .clip(size.shape)
        .background(style.backgroundColor(enabled), size.shape)
        .then(
            style.borderColor(enabled)
                ?.let { Modifier.border(1.dp, SolidColor(it), size.shape) }
                ?: Modifier
        )
        .then(
            style.dashedBorderColor(enabled)
                ?.let {
                    // This takes `size.cornerRadius` rather than `size.shape`, so the two must
                    // stay consistent for the dashes to follow the clipped outline.
                    Modifier.dashedBorder(8.dp, 1.dp, size.cornerRadius, it)
                }
                ?: Modifier
        )
        .clickableRipple(onClick = onClick, enabled = enabled)
        .padding(size.contentPaddings),
    horizontalArrangement = Arrangement.Center,
    verticalAlignment = Alignment.CenterVertically,
) { content() }

/**
 * The 16.dp gap is placed only between children, so a single icon or label gets no extra space.
 * The outer container centres this whole row.
 */
@Composable
fun DsMainButtonContent(
    content: @Composable RowScope.() -> Unit,
) = Row(
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically,
) { content() }

/**
 * The requester modifier is appended after the caller's modifier and before the container's own
 * chain. When `requester` is null, it adds the empty `Modifier`.
 */
@Composable
fun DsMainButtonImpl(
    content: @Composable (RowScope.() -> Unit),
    onClick: () -> Unit,
    modifier: Modifier,
    style: DsMainButtonStyle,
    size: DsMainButtonSize,
    enabled: Boolean,
    requester: BringIntoViewRequester?,
) = DsMainButtonContainer(
    onClick = onClick,
    content = { DsMainButtonContent(content = content) },
    modifier = modifier
        .then(
            requester?.let { Modifier.bringIntoViewRequester(requester) } ?: Modifier
        ),
    size = size,
    style = style,
    enabled = enabled,
)
