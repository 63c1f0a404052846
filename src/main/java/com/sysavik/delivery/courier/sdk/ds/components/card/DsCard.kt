/*
 * Card builders that are five overloads of DsCard, each passing modifier, shape, paddings, color
 * and elevation to DsEmptyCardBox and filling it with one DsCardDefaultContent. Each overload maps
 * its own parameters onto the headline, subhead, overline, body, content and start, end and bottom
 * slots of that content. The color default reads LocalDsColors.current, so it is resolved from the
 * surrounding theme at composition. Only the overloads that take onClick forward a click handler
 * to the box.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.card.content.internal.DsCardDefaultContent
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * A text card with optional column content and a trailing slot. It has no start or bottom slot,
 * and trailing defaults to an empty lambda.
 */
@Composable
public fun DsCard(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    content: (@Composable ColumnScope.() -> Unit)? = null,
    trailing: @Composable RowScope.() -> Unit = {},
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    color: Color = LocalDsColors.current.surface.default,
    elevation: Dp = 0.dp,
    shape: Shape = DsDefaultCardShape,
) = DsEmptyCardBox(
    modifier = modifier,
    shape = shape,
    paddings = paddings,
    color = color,
    elevation = elevation,
) {
    DsCardDefaultContent(
        headline = title,
        content = content,
        subhead = subtitle,
        isTextColors = true,
        startSlot = null,
        endSlot = trailing,
        bottomSlot = null,
    )
}

/**
 * The footnote is shown as the overline here. Trailing defaults to a non-null empty lambda, so
 * callers must pass null explicitly to leave the end slot empty.
 */
@Composable
public fun DsCard(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    footnote: String,
    leading: (@Composable RowScope.() -> Unit)? = null,
    trailing: (@Composable RowScope.() -> Unit)? = {},
    actions: (@Composable RowScope.() -> Unit)? = null,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    color: Color = LocalDsColors.current.surface.default,
    elevation: Dp = 0.dp,
    shape: Shape = DsDefaultCardShape,
) = DsEmptyCardBox(
    modifier = modifier,
    shape = shape,
    paddings = paddings,
    color = color,
    elevation = elevation,
) {
    // When actions is null, bottomSlot is null. Otherwise the RowScope actions lambda is called
    // inside a new Row, which supplies the receiver it needs.
    DsCardDefaultContent(
        headline = title,
        overline = footnote,
        subhead = subtitle,
        isTextColors = true,
        startSlot = leading,
        endSlot = trailing,
        bottomSlot = actions?.let { { Row { it() } } },
    )
}

/**
 * A clickable card where every argument except shape is required, and onClick is forwarded to the
 * box.
 */
@Composable
public fun DsCard(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable ColumnScope.() -> Unit,
    footnote: String,
    leading: @Composable RowScope.() -> Unit,
    trailing: @Composable RowScope.() -> Unit,
    paddings: DsPaddings,
    color: Color,
    elevation: Dp,
    shape: Shape = DsDefaultCardShape,
    onClick: () -> Unit,
) = DsEmptyCardBox(
    modifier = modifier,
    shape = shape,
    paddings = paddings,
    color = color,
    elevation = elevation,
    onClick = onClick,
) {
    // Unlike the second overload, the footnote fills the subhead here, not the overline.
    DsCardDefaultContent(
        headline = title,
        content = content,
        subhead = footnote,
        isTextColors = true,
        startSlot = leading,
        endSlot = trailing,
        bottomSlot = null,
    )
}

/**
 * The title is a composable, and paddings and shape have no defaults. Subhead and isTextColors are
 * not passed, so DsCardDefaultContent's own defaults apply to them.
 */
@Composable
public fun DsCard(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    content: (@Composable (ColumnScope.() -> Unit))? = null,
    leading: (@Composable RowScope.() -> Unit)? = null,
    trailing: (@Composable RowScope.() -> Unit)? = {},
    paddings: DsPaddings,
    color: Color = LocalDsColors.current.surface.default,
    elevation: Dp = 0.dp,
    shape: Shape,
) = DsEmptyCardBox(
    modifier = modifier,
    shape = shape,
    paddings = paddings,
    color = color,
    elevation = elevation,
) {
    // The title is called inside a new lambda passed as headline, and content is routed to body
    // rather than content.
    DsCardDefaultContent(
        headline = { title() },
        body = content,
        startSlot = leading,
        endSlot = trailing,
        bottomSlot = null,
    )
}

/**
 * The richest variant, with required column content, leading, actions and footer. The nullable
 * onClick is forwarded as is, so leaving it null passes null to the box.
 */
@Composable
public fun DsCard(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable ColumnScope.() -> Unit,
    leading: @Composable RowScope.() -> Unit,
    trailing: (@Composable RowScope.() -> Unit)? = null,
    actions: @Composable (RowScope.() -> Unit),
    footer: @Composable (ColumnScope.() -> Unit),
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    color: Color = LocalDsColors.current.surface.default,
    elevation: Dp,
    shape: Shape = DsDefaultCardShape,
    onClick: (() -> Unit)? = null,
) = DsEmptyCardBox(
    modifier = modifier,
    shape = shape,
    paddings = paddings,
    color = color,
    elevation = elevation,
    onClick = onClick,
) {
    // The bottom slot composes the footer first, then the actions in a Row, so the footer comes
    // before the actions in that slot.
    DsCardDefaultContent(
        headline = title,
        content = content,
        subhead = null,
        isTextColors = true,
        startSlot = leading,
        endSlot = trailing,
        bottomSlot = {
            footer()
            Row { actions() }
        },
    )
}
