/*
 * Draws a file name on a single line. By default it uses the design system's caption style and the
 * high-emphasis on-surface color. When the name is too wide, characters are removed from the
 * middle, so the start of the name and its extension both stay visible.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.attachment

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

/**
 * A file name on one line, shortened in the middle so that its end (the extension) stays visible.
 */
@Composable
fun TruncatedFileNameText(
    text: String,
    modifier: Modifier = Modifier,
    ellipsisStyle: TextStyle = LocalDsTypography.current.caption,
    ellipsisColor: Color = LocalDsColors.current.onSurface.high,
) {
    // copy(color = ...) makes ellipsisColor override any color in ellipsisStyle. maxLines = 1 is
    // what makes the middle ellipsis apply.
    BasicText(
        text = text,
        modifier = modifier,
        style = ellipsisStyle.copy(color = ellipsisColor),
        maxLines = 1,
        overflow = TextOverflow.MiddleEllipsis,
    )
}
