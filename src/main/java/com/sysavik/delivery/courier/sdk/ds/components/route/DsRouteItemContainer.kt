/*
 * Lays out one entry of a route list: a round icon at the start of a row, the caller's content
 * beside it, and a thin vertical line under the icon that leads to the next entry. The resource-id
 * overload turns the drawable into a painter and hands off to the painter overload. That overload
 * reads the four colors from the style and passes them, with the painter, to DsRouteItemIconImpl.
 * Stacking entries one under another makes their connector lines form a continuous route.
 */
package com.sysavik.delivery.courier.sdk.ds.components.route

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.route.style.DsRouteItemStyle

/**
 * Loads the drawable with painterResource, so both overloads share one layout; id must name a
 * drawable resource.
 */
@Composable
fun DsRouteItemContainer(
    @DrawableRes id: Int,
    isLast: Boolean,
    modifier: Modifier = Modifier,
    style: DsRouteItemStyle = DsRouteItemStyle.Default,
    itemContent: @Composable () -> Unit,
) = DsRouteItemContainer(
    painter = painterResource(id),
    isLast = isLast,
    style = style,
    modifier = modifier,
    itemContent = itemContent,
)

@Composable
fun DsRouteItemContainer(
    painter: Painter,
    isLast: Boolean,
    modifier: Modifier = Modifier,
    style: DsRouteItemStyle = DsRouteItemStyle.Default,
    itemContent: @Composable () -> Unit,
) {
    // IntrinsicSize.Min makes the row exactly as tall as its taller child, so the connector's
    // fillMaxHeight stretches to the content's height and not to the parent's full height.
    Row(
        modifier = modifier.height(IntrinsicSize.Min),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        DsRouteItemIconImpl(
            contentColor = style.contentColor(),
            borderColor = style.borderColor(),
            fillColor = style.fillColor(),
            lineColor = style.lineColor(),
            painter = painter,
            isLast = isLast,
        )
        // Content sits 16.dp after the icon column, per the row's spacedBy.
        itemContent()
    }
}

// Circular icon with a vertical connector line below it unless this is the last item.
@Composable
fun DsRouteItemIconImpl(
    contentColor: Color,
    borderColor: Color,
    fillColor: Color,
    lineColor: Color,
    painter: Painter,
    isLast: Boolean,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A 32.dp circle holding a centered 24.dp icon leaves a 4.dp margin on each side inside
        // the 1.dp border.
        Box(
            modifier = Modifier
                .size(32.dp)
                .border(
                    width = 1.dp,
                    brush = SolidColor(borderColor),
                    shape = CircleShape
                )
                .background(fillColor, CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // A null contentDescription marks the icon as decorative for accessibility services.
            Icon(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center),
                tint = contentColor
            )
        }

        if (!isLast) {
            // Fills the column height left below the circle: with content 80.dp tall, the line is
            // 80 - 32 = 48.dp.
            Box(
                Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(lineColor, shape = RectangleShape)
                    .align(Alignment.CenterHorizontally),
            )
        }
    }
}
