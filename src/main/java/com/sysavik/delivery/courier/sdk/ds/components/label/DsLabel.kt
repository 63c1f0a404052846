/*
 * Draws a compact label. Both DsLabel overloads publish the style's content color through
 * LocalContentColor and hand their content to DsLabelContainer, which paints the style's
 * background in the theme's small shape behind a vertically centered row. The first overload takes
 * any composable content, while the text overload builds its content from an optional 16dp icon
 * and the label text.
 */
package com.sysavik.delivery.courier.sdk.ds.components.label

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.label.style.DsLabelStyle
import com.sysavik.delivery.courier.sdk.ds.components.text.LabelText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsShapes

/**
 * Lets callers supply their own row content, which picks up the style's color through
 * LocalContentColor.
 */
@Composable
internal fun DsLabel(
    content: @Composable () -> Unit,
    style: DsLabelStyle,
) {
    CompositionLocalProvider(
        LocalContentColor provides style.contentColor,
    ) {
        // Passes a bare Modifier, so callers of this overload cannot size or position the label.
        DsLabelContainer(
            backgroundColor = style.backgroundColor,
            modifier = Modifier,
            content = content,
        )
    }
}

@Composable
internal fun DsLabelContainer(
    backgroundColor: Color,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // The background is applied before the padding, so the 8dp horizontal inset stays inside the
    // colored shape; children sit 4dp apart.
    Row(
        modifier = modifier
            .background(backgroundColor, LocalDsShapes.current.small)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) { content.invoke() }
}

@Composable
internal fun DsLabel(
    text: String,
    modifier: Modifier = Modifier,
    style: DsLabelStyle,
) {
    CompositionLocalProvider(
        LocalContentColor provides style.contentColor,
    ) {
        // The icon is drawn only when the style has a drawable resource, and the text always
        // follows it in the row.
        DsLabelContainer(
            backgroundColor = style.backgroundColor,
            modifier = modifier,
            content = {
                style.drawableRes?.let { icon ->
                    Icon(
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        // Falls back to the style's color when no content color is provided
                        tint = LocalContentColor.current ?: style.contentColor,
                    )
                }
                LabelText(text = text, textAlign = TextAlign.Start, color = style.contentColor)
            },
        )
    }
}
