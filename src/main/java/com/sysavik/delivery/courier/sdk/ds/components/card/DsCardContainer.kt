package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

import com.sysavik.delivery.courier.sdk.ds.components.container.DsDividerColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.container.DsDividerRowContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Column container with cards
 * Card container that adds dividers between cards
 *
 * @param modifier [Modifier].
 * @param shape Form card.
 * @param elevation Card elevation.
 * @param content Cards separated by dividers.
 */
@Composable
@Suppress("UnnecessaryParentheses")
fun DsColumnCardListContainer(
    modifier: Modifier = Modifier,
    shape: Shape = DsDefaultCardShape,
    elevation: Dp = 0.dp,
    content: @Composable ColumnScope.() -> Unit,
) = DsEmptyCardBox(modifier = modifier, shape = shape, paddings = DsPaddings.Zero, elevation = elevation) {
    // Paddings are Zero, so the card box adds no inset around the divider container. The divider
    // color is read from the current theme's outline color on each composition, so it follows
    // theme changes.
    DsDividerColumnContainer(
        color = LocalDsColors.current.onSurface.outline,
        content = content,
    )
}

/**
 * Row container with cards
 * Card container that adds dividers between cards
 *
 * @param modifier [Modifier].
 * @param shape Form card.
 * @param elevation Card elevation.
 * @param content Cards separated by dividers.
 */
@Composable
@Suppress("UnnecessaryParentheses")
fun DsRowCardListContainer(
    modifier: Modifier = Modifier,
    shape: Shape = DsDefaultCardShape,
    elevation: Dp = 0.dp,
    content: @Composable RowScope.() -> Unit,
) = DsEmptyCardBox(modifier = modifier, shape = shape, paddings = DsPaddings.Zero, elevation = elevation) {
    // Same as the column variant except that the divider container is the row one. Cards are laid
    // out side by side inside one card box.
    DsDividerRowContainer(
        color = LocalDsColors.current.onSurface.outline,
        content = content,
    )
}
