/*
 * Renders a list of label/value pairs as a column of full-width card rows with alternating
 * backgrounds. DsMapListCard walks the list and passes each pair, together with the shared shape,
 * paddings, spacing and vertical alignment, to DsMapListItemCard. Each row uses a custom Layout
 * that puts the label at the start and the value flush at the end. The value is sized first,
 * capped so the label still gets its minimum intrinsic width.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.mapList

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardRow
import com.sysavik.delivery.courier.sdk.ds.components.card.DsDefaultCardShape
import com.sysavik.delivery.courier.sdk.ds.components.card.mapList.style.DsMapListItemCardStyle
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.components.text.DsText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

@Composable
fun DsMapListCard(
    list: List<Pair<String, String>>,
    modifier: Modifier = Modifier,
    shape: Shape = DsDefaultCardShape,
    paddings: DsPaddings = DsPaddings.Medium,
    spacing: DsSpacing = DsSpacing.Large,
    vertical : Alignment.Vertical = Alignment.CenterVertically,
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        list.forEachIndexed { index, item ->
            val (label,value) = item
            // Even indices get Primary and odd ones get Secondary, so rows 0, 2 and 4 share one
            // background and rows 1 and 3 share the other.
            val style =
                if(index % 2 == 0) DsMapListItemCardStyle.Primary else DsMapListItemCardStyle.Secondary
            DsMapListItemCard(
                label,
                value,
                Modifier.fillMaxWidth(),
                shape, style, paddings, spacing, vertical)
        }
    }
}

@Composable
fun DsMapListItemCard(
    label:String,
    value:String,
    modifier: Modifier,
    shape: Shape,
    style: DsMapListItemCardStyle,
    paddings: DsPaddings,
    spacing: DsSpacing,
    vertical:Alignment.Vertical,
){
    DsEmptyCardRow(
        modifier = modifier,
        shape = shape,
        paddings = paddings,
        color = style.backgroundColor()){
        // The order of the two DsText calls matters, because the measure policy reads
        // measurables[0] as the label and measurables[1] as the value.
        val content = @Composable {
            DsText(text = label, style = LocalDsTypography.current.body2)
            DsText(
                text = value,
                style = LocalDsTypography.current.body2,
                color = LocalDsColors.current.onSurface.medium
            )
        }

        val space = spacing.space

        // The value keeps its natural width unless it would overlap the label's minimum width;
        // the label gets the rest of the row.
        val policy = remember(space,vertical) {
            // The policy is remembered with space and vertical as keys, so it is rebuilt only when
            // one of them changes.
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    val spacingPx = space.roundToPx()
                    val labelWidth = measurables[0].minIntrinsicWidth(constraints.maxHeight)
                    // For example, with maxWidth 300, a label minimum of 100 and spacing 16, the
                    // value is capped at 184. A value with a natural width of 120 keeps 120. If
                    // the label minimum is larger than maxWidth minus spacing, the value width is
                    // clamped to 0.
                    val valueWidth = measurables[1]
                        .maxIntrinsicWidth(constraints.maxHeight)
                        .coerceAtMost(constraints.maxWidth - labelWidth - spacingPx)
                        .coerceAtLeast(0)
                    // The label gets whatever the value and the gap leave over. With the numbers
                    // above, that is 300 - 120 - 16 = 164.
                    val labelPlaceable = measurables[0].measure(
                        constraints.copy(minWidth = 0, maxWidth = constraints.maxWidth - valueWidth - spacingPx)
                    )
                    val valuePlaceable = measurables[1].measure(
                        constraints.copy(minWidth = 0, maxWidth = valueWidth)
                    )
                    // The row reports the full maxWidth whatever the widths of its children.
                    val width = constraints.maxWidth
                    // The height is that of the taller child, but never less than minHeight.
                    val height = maxOf(
                        labelPlaceable.height,
                        valuePlaceable.height,
                        constraints.minHeight
                    )
                    return layout(width, height) {
                        labelPlaceable.placeRelative(
                            0,
                            vertical.align(labelPlaceable.height, height)
                        )
                        // The value's right edge meets the row's end, so with the numbers above
                        // its x is 300 - 120 = 180. placeRelative mirrors both positions in
                        // right-to-left layouts.
                        valuePlaceable.placeRelative(
                            constraints.maxWidth - valuePlaceable.width,
                            vertical.align(valuePlaceable.height, height)
                        )
                    }
                }
            }
        }

        // fillMaxWidth makes constraints.maxWidth equal to the card's inner width, which the
        // policy splits between label and value.
        Layout(content, Modifier.fillMaxWidth(), measurePolicy = policy)
    }
}
