/*
 * Draws 1dp divider lines between stacked or side-by-side children: each container fills with the
 * divider color and leaves 1dp gaps, so lines show only where children paint opaque backgrounds of
 * their own. The column variant defaults to the theme outline color; the row variant needs one
 * passed in.
 */
package com.sysavik.delivery.courier.sdk.ds.components.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsDividerColumnContainer(
    modifier: Modifier = Modifier,
    color: Color = LocalDsColors.current.onSurface.outline,
    content: @Composable ColumnScope.() -> Unit
) {
    // spacedBy puts gaps only between children, so there is no line before the first or after the
    // last child, and a single child shows no line at all.
    Column(
        modifier = modifier
            .background(
                color = color,
                shape = RectangleShape
            ),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.Start
    ) {
        content()
    }
}

@Composable
fun DsDividerRowContainer(modifier: Modifier = Modifier,
                          color: Color,
                          content: @Composable RowScope.() -> Unit) {
    // Same gap rule as the column, along the horizontal axis.
    Row(
        modifier = modifier
            .background(
                color = color,
                shape = RectangleShape
            ),
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        verticalAlignment = Alignment.Top,
        ) { content() }

}
