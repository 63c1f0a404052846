/*
 * Three overloads of a card composable that differ only in which slots they fill. Each one wraps
 * DsCardDefaultContent in DsEmptyCardBoxContent, forwarding the modifier, paddings and click
 * handler to the box. The title becomes the headline and the subtitle becomes the overline. Every
 * overload sets isTextColors to true and defaults paddings to ExtraLarge.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.content

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBoxContent
import com.sysavik.delivery.courier.sdk.ds.components.card.content.internal.DsCardDefaultContent
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

/**
 * This is the only overload whose onClick may be left out, since it defaults to null. It passes
 * null for both side slots, so only the title, subtitle and content are shown.
 */
@Composable
fun DsCardContent(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String,
    content: @Composable RowScope.() -> Unit = {},
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    onClick: (() -> Unit)? = null,
) {
    DsEmptyCardBoxContent(
        modifier = modifier,
        paddings = paddings,
        onClick = onClick,
    ) {
        DsCardDefaultContent(
            headline = title,
            overline = subtitle,
            content = content,
            isTextColors = true,
            startSlot = null,
            endSlot = null,
        )
    }
}


/**
 * With no subtitle parameter, this overload passes null as the overline and routes trailingContent
 * to endSlot. Its content defaults to null instead of an empty lambda.
 */
@Composable
fun DsCardContent(
    title: String,
    modifier: Modifier = Modifier,
    content: (@Composable RowScope.() -> Unit)? = null,
    trailingContent: @Composable RowScope.() -> Unit = {},
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    onClick: () -> Unit,
) {
    DsEmptyCardBoxContent(
        modifier = modifier,
        paddings = paddings,
        onClick = onClick,
    ) {
        DsCardDefaultContent(
            headline = title,
            overline = null,
            content = content,
            isTextColors = true,
            startSlot = null,
            endSlot = trailingContent,
        )
    }
}

/**
 * leadingContent has no default, so callers must name it explicitly, even when it is null, to
 * reach this overload.
 */
@Composable
fun DsCardContent(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String,
    leadingContent: (@Composable RowScope.() -> Unit)?,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
    content: (@Composable RowScope.() -> Unit),
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    onClick: () -> Unit,
) {
    DsEmptyCardBoxContent(
        modifier = modifier,
        paddings = paddings,
        onClick = onClick,
    ) {
        DsCardDefaultContent(
            headline = title,
            overline = subtitle,
            content = content,
            isTextColors = true,
            startSlot = leadingContent,
            endSlot = trailingContent,
        )
    }
}
