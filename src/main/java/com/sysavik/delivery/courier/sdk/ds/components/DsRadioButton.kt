/*
 * Provides a radio indicator drawn on canvases and a row that pairs it with a label and optional
 * trailing content. The indicator only draws its selected state and handles no input. Clicks are
 * caught by the surrounding row, which passes them to the caller's onClick.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsRadioButton(
    selected: Boolean,
    modifier: Modifier = Modifier,

    ) {
    // The ring and the dot share this color: primary when selected, onSurface.medium otherwise.
    val color = if (selected) LocalDsColors.current.primary else LocalDsColors.current.onSurface.medium

    // The 2 dp padding around a 20 dp required size gives a 24 dp footprint. requiredSize keeps
    // the 20 dp even if the parent's constraints are smaller or larger.
    Box(
        modifier = modifier
            .padding(2.dp)
            .requiredSize(20.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Canvas(
            modifier = Modifier
                .size(20.dp)
                .align(Alignment.Center),
        ) {
            // The default radius is half the canvas, so this is a 10 dp ring with a 2 dp stroke
            // centered on its edge.
            drawCircle(
                color = color, style = Stroke(width = 2.dp.toPx())
            )
        }
        // The dot is drawn only when selected. Its 5 dp radius leaves roughly a 4 dp gap inside
        // the ring's inner edge at 9 dp.
        if (selected) {
            Canvas(
                modifier = Modifier
                    .size(10.dp)
                    .align(Alignment.Center),
            ) {
                drawCircle(color = color)
            }
        }
    }
}

@Composable
fun DsRadioButtonContent(
    selected: Boolean,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    trailing: (@Composable RowScope.() -> Unit)? = null,
) {
    // The padding comes before clickableNoRipple, so the 12 dp above and below the row is not part
    // of the click area.
    Row(
        modifier = modifier
            .padding(vertical = 12.dp)
            .clickableNoRipple(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        DsRadioButton(selected = selected)
        // Weight 1f gives the label all width left after the indicator and spacing, which pushes
        // any trailing content to the row's end.
        Body1Text(text = text, modifier = Modifier.weight(1f))
        // Trailing runs with this RowScope, so it can use weight and align itself. When it is
        // null, nothing is added.
        trailing?.invoke(this)
    }
}
