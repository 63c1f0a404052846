/*
 * Lays out the default inner content of a card as a horizontal row: an optional start slot, a
 * weighted text column, and an optional end slot. Each DsCardDefaultContent overload takes a
 * different mix of plain strings and composable lambdas for its text positions. Strings are
 * wrapped into lambdas that draw DsCardBody1Text for the headline or DsCardBody2Text for the rest,
 * and lambdas are passed through unchanged. Everything then goes to DsCardDefaultContentImpl,
 * where a null slot is simply left out of the layout. The isTextColors flag chooses between the
 * current content color and the disabled surface color for every string-built text.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.content.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Draws headline-sized text. When isTextColor is true it uses LocalContentColor if one is
 * provided, and falls back to the high-emphasis onSurface color. When false it always uses the
 * disabled onSurface color, ignoring any provided content color.
 */
@Composable
internal fun DsCardBody1Text(
    text: String,
    isTextColor: Boolean,
) {
    val contentColor = when (isTextColor) {
        true -> LocalContentColor.current ?: LocalDsColors.current.onSurface.high
        else -> LocalDsColors.current.onSurface.disable
    }

    Body1Text(
        text = text,
        color = contentColor
    )
}

/**
 * Follows the same color rule as DsCardBody1Text, but uses the smaller Body2 style and falls back
 * to the medium-emphasis onSurface color. It draws the overline and subhead strings.
 */
@Composable
private fun DsCardBody2Text(
    text: String,
    isTextColor: Boolean,
) {
    val contentColor = when (isTextColor) {
        true -> LocalContentColor.current ?: LocalDsColors.current.onSurface.medium
        else -> LocalDsColors.current.onSurface.disable
    }

    Body2Text(
        text = text,
        color = contentColor
    )
}

/**
 * Headline, overline and subhead are all strings here. Only a null string skips its line, because
 * let turns it into a null slot.
 */
@Composable
internal fun DsCardDefaultContent(
    modifier: Modifier = Modifier,
    headline: String?,
    overline: String?,
    subhead: String?,
    isTextColors: Boolean,
    startSlot: @Composable (RowScope.() -> Unit)?,
    endSlot: @Composable (RowScope.() -> Unit)?,
    bottomSlot: @Composable (ColumnScope.() -> Unit)? = null,
) {
    DsCardDefaultContentImpl(
        modifier = modifier,
        headline = headline?.let {
            {
                DsCardBody1Text(
                    text = headline,
                    isTextColor = isTextColors
                )
            }
        },
        overline = overline?.let {
            {
                DsCardBody2Text(
                    text = overline,
                    isTextColor = isTextColors
                )
            }
        },
        subhead = subhead?.let {
            {
                DsCardBody2Text(
                    text = subhead,
                    isTextColor = isTextColors
                )
            }
        },
        startSlot = startSlot,
        endSlot = endSlot,
        bottomSlot = bottomSlot,
    )
}

/**
 * The overline position takes a caller-supplied ColumnScope lambda instead of text, so that
 * content stacks under the headline inside the inner column. Headline and subhead are still built
 * from strings.
 */
@Composable
internal fun DsCardDefaultContent(
    modifier: Modifier = Modifier,
    headline: String?,
    content: (@Composable ColumnScope.() -> Unit)?,
    subhead: String?,
    isTextColors: Boolean,
    startSlot: @Composable (RowScope.() -> Unit)?,
    endSlot: @Composable (RowScope.() -> Unit)?,
    bottomSlot: @Composable (ColumnScope.() -> Unit)?,
) {
    DsCardDefaultContentImpl(
        modifier = modifier,
        headline = headline?.let {
            {
                DsCardBody1Text(
                    text = headline,
                    isTextColor = isTextColors
                )
            }
        },
        overline = content,
        subhead = subhead?.let {
            {
                DsCardBody2Text(
                    text = subhead,
                    isTextColor = isTextColors
                )
            }
        },
        startSlot = startSlot,
        endSlot = endSlot,
        bottomSlot = bottomSlot,
    )
}

/**
 * The headline is passed as a lambda while overline and subhead stay strings. Here modifier has no
 * default, so callers must always pass it.
 */
@Composable
internal fun DsCardDefaultContent(
    headline: (@Composable ColumnScope.() -> Unit)?,
    modifier: Modifier,
    overline: String?,
    subhead: String?,
    isTextColors: Boolean,
    startSlot: @Composable (RowScope.() -> Unit)?,
    endSlot: @Composable (RowScope.() -> Unit)?,
    bottomSlot: @Composable (ColumnScope.() -> Unit)?,
) {
    DsCardDefaultContentImpl(
        modifier = modifier,
        headline = headline,
        overline = overline?.let {
            {
                DsCardBody2Text(
                    text = overline,
                    isTextColor = isTextColors
                )
            }
        },
        subhead = subhead?.let {
            {
                DsCardBody2Text(
                    text = subhead,
                    isTextColor = isTextColors
                )
            }
        },
        startSlot = startSlot,
        endSlot = endSlot,
        bottomSlot = bottomSlot,
    )
}

/**
 * The subhead position takes a RowScope lambda, which the Impl places to the right of the
 * headline/overline column rather than below it.
 */
@Composable
internal fun DsCardDefaultContent(
    modifier: Modifier = Modifier,
    headline: String?,
    overline: String?,
    content: (@Composable RowScope.() -> Unit)?,
    isTextColors: Boolean,
    startSlot: @Composable (RowScope.() -> Unit)?,
    endSlot: @Composable (RowScope.() -> Unit)?,
    bottomSlot: @Composable (ColumnScope.() -> Unit)? = null,
) {
    DsCardDefaultContentImpl(
        headline = headline?.let {
            {
                DsCardBody1Text(
                    text = headline,
                    isTextColor = isTextColors
                )
            }
        },
        overline = overline?.let {
            {
                DsCardBody2Text(
                    text = overline,
                    isTextColor = isTextColors
                )
            }
        },
        subhead = content,
        startSlot = startSlot,
        endSlot = endSlot,
        bottomSlot = bottomSlot,
        modifier = modifier,
    )
}

/**
 * Only the headline is built from a string, so isTextColors affects the headline alone. The
 * overline and subhead lambdas pass straight through.
 */
@Composable
internal fun DsCardDefaultContent(
    modifier: Modifier = Modifier,
    headline: String?,
    overline: (@Composable ColumnScope.() -> Unit)?,
    subhead: (@Composable RowScope.() -> Unit)?,
    isTextColors: Boolean,
    startSlot: @Composable (RowScope.() -> Unit)?,
    endSlot: @Composable (RowScope.() -> Unit)?,
    bottomSlot: @Composable (ColumnScope.() -> Unit)?,
) {
    DsCardDefaultContentImpl(
        modifier = modifier,
        headline = headline?.let {
            {
                DsCardBody1Text(
                    text = headline,
                    isTextColor = isTextColors
                )
            }
        },
        overline = overline,
        subhead = subhead,
        startSlot = startSlot,
        endSlot = endSlot,
        bottomSlot = bottomSlot,
    )
}

/**
 * A fully lambda-based overload with no color flag. body fills the slot stacked under the
 * headline. The RowScope parameter named overline fills the slot to the right of that column,
 * which is omitted when it stays at its null default.
 */
@Composable
internal fun DsCardDefaultContent(
    modifier: Modifier = Modifier,
    headline: (@Composable ColumnScope.() -> Unit)?,
    body: (@Composable ColumnScope.() -> Unit)?,
    overline: (@Composable RowScope.() -> Unit)? = null,
    startSlot: (@Composable RowScope.() -> Unit)?,
    endSlot: (@Composable RowScope.() -> Unit)?,
    bottomSlot: (@Composable ColumnScope.() -> Unit)?,
) {
    DsCardDefaultContentImpl(
        headline = headline,
        overline = body,
        subhead = overline,
        startSlot = startSlot,
        endSlot = endSlot,
        bottomSlot = bottomSlot,
        modifier = modifier,
    )
}

/**
 * Nests the layout as an outer Row of startSlot, a weighted Column and endSlot. The weighted
 * Column holds an inner Row, made of a weighted Column of headline over overline followed by
 * subhead, with bottomSlot beneath that inner Row. Both rows put 16dp between children and center
 * them vertically.
 */
@Composable
private fun DsCardDefaultContentImpl(
    modifier: Modifier,
    headline: (@Composable ColumnScope.() -> Unit)?,
    overline: (@Composable ColumnScope.() -> Unit)?,
    subhead: (@Composable RowScope.() -> Unit)?,
    startSlot: (@Composable RowScope.() -> Unit)?,
    endSlot: (@Composable RowScope.() -> Unit)?,
    bottomSlot: (@Composable ColumnScope.() -> Unit)?,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Shared by both columns so that the headline, the overline and the bottomSlot content all
        // align to the start edge in the same way.
        val horizontalAlignment = Alignment.Start
        // Each slot is invoked with its enclosing scope as receiver, so a startSlot can use
        // RowScope modifiers against the outer row.
        startSlot?.invoke(this)
        // weight(1f) gives this column all the width left after the start and end slots are
        // measured, which keeps endSlot at the trailing edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = horizontalAlignment,
        ) {
            // The inner row lets the subhead sit beside the text lines instead of under them.
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Weighted again so the subhead keeps its natural width and the text wraps within
                // what remains. For example, in a 300dp column with a 60dp subhead, the text gets
                // 300 − 16 − 60 = 224dp.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = horizontalAlignment,
                ) {
                    headline?.invoke(this)
                    overline?.invoke(this)
                }
                // Runs in the inner RowScope, so the subhead is vertically centered against the
                // headline/overline stack.
                subhead?.invoke(this)
            }
            // Runs in the weighted ColumnScope, so it sits below both the text and the subhead and
            // can use the column's full width.
            bottomSlot?.invoke(this)
        }
        // Emitted last so it renders at the trailing edge. It is centered vertically against the
        // whole middle column, including bottomSlot.
        endSlot?.invoke(this)
    }
}
