/*
 * Draws a colored circular badge, either a fixed dot or a circle sized for a label, plus a
 * container that places a dot over some content. DsBadgeBox puts the content and the badge into a
 * custom Layout and tags each with a layout id so its measure policy can find them. The policy
 * measures the badge first and the content second. It then sizes the container from the content
 * alone and places the dot at the content's top end. The content's baselines are passed through,
 * so the container aligns with neighbours as its content would.
 */
package com.sysavik.delivery.courier.sdk.ds.components.badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.badge.style.DsBadgeStyle
import com.sysavik.delivery.courier.sdk.ds.components.text.LabelText

/**
 * The dot badge is twice this, 8dp across; the same value drives every offset in the measure
 * policy of DsBadgeBox.
 */
private val DsBadgeRadius = 4.dp
/**
 * 4dp * 6 = 24dp minimum for a labelled badge, so short labels still sit in a circle; longer text
 * can widen it into a pill because only a minimum is set.
 */
private val DsBadgeWithContentMinSize = DsBadgeRadius * 6

/**
 * Badge component.
 *
 * @param text label inside badge's circle, if omitted - a dot is shown.
 * @param style selects color set from [DsBadgeStyle]. Default is used by default.
 *
 * @see DsBadgeStyle
 * @see DsBadgeBox
 */
@Composable
public fun DsBadge(
    modifier: Modifier = Modifier,
    style: DsBadgeStyle = DsBadgeStyle.Default,
    text: String? = null,
) {
    // The size modifier comes before background so the circle is drawn over the final bounds;
    // without text the box is fixed at 8dp, with text it only has a minimum.
    Box(
        modifier = modifier
            .then(
                if (text != null)
                    Modifier.defaultMinSize(
                        minWidth = DsBadgeWithContentMinSize,
                        minHeight = DsBadgeWithContentMinSize,
                    )
                else
                    Modifier.size(DsBadgeRadius * 2)
            )
            .background(
                color = style.backgroundColor(),
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Without text the box draws only the colored dot.
        if (text != null) {
            LabelText(
                text,
                color = style.contentColor(),
            )
        }
    }
}

/**
 * Common container for badges.
 *
 * @param position determines where the badge is placed relative to the content.
 * @param showBadge if badge is shown
 * @param style selects color set from [DsBadgeStyle]. Default is used by default.
 * @param offset additional shift of the badge for [DsBadgePosition.Outline].
 *
 * @see DsBadge
 * @see DsBadgePosition
 */
@Composable
public fun DsBadgeBox(
    modifier: Modifier,
    showBadge: Boolean,
    style: DsBadgeStyle = DsBadgeStyle.Default,
    position: DsBadgePosition = DsBadgePosition.Outline,
    offset: Dp = 0.dp,
    content: @Composable BoxScope.() -> Unit,
) {

    // A custom Layout lets the container size follow the content only while the dot is drawn
    // partly outside it.
    Layout(
        content = {
            Box(
                modifier = Modifier.layoutId("anchor"),
                contentAlignment = Alignment.Center,
            ) {
                content()
            }

            Box(modifier = Modifier.layoutId("badge"), contentAlignment = Alignment.TopStart) {
                // The badge Box stays in the layout even when hidden, because measure looks it up
                // with first(), which throws if no child carries the id.
                if (showBadge) {
                    // No text is passed, so this container only ever shows the 8dp dot.
                    DsBadge(style = style)
                }
            }
        },
        modifier = modifier,
        measurePolicy = remember(position, offset) {
            // Remembered per position and offset, so a new policy is built only when one of them
            // changes.
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    // Minimum height is dropped so a parent's minimum height cannot stretch the
                    // badge slot; minimum width is kept as given.
                    val badgeMeasurable = measurables.first { it.layoutId == "badge" }
                    val badge = badgeMeasurable.measure(
                        constraints = constraints.copy(
                            minHeight = 0
                        )
                    )

                    // The content gets the incoming constraints unchanged, so it sizes as if no
                    // badge were present.
                    val anchorMeasurable = measurables.first { it.layoutId == "anchor" }
                    val anchor = anchorMeasurable.measure(
                        constraints = constraints,
                    )
                    // Baselines are reported as read from the content; it is placed at y = 0, so
                    // they need no shift.
                    val firstBaseline = anchor[FirstBaseline]
                    val lastBaseline = anchor[LastBaseline]

                    // Height follows the content alone, so a Corner dot above the top edge
                    // overflows instead of growing the container.
                    val height = anchor.height
                    // Corner adds 4dp of width; at density 1 a 40px anchor gives a 44px container.
                    val width = when (position) {
                        DsBadgePosition.Corner -> anchor.width + DsBadgeRadius.roundToPx()
                        DsBadgePosition.Outline -> anchor.width
                    }

                    return layout(
                        width = width,
                        height = height,
                        alignmentLines = mapOf(
                            FirstBaseline to firstBaseline,
                            LastBaseline to lastBaseline
                        )
                    ) {
                        // Corner shifts the content 2dp toward the end, which leaves 2dp of the
                        // extra width on each side.
                        val anchorX = when (position) {
                            DsBadgePosition.Corner -> (DsBadgeRadius / 2).roundToPx()
                            DsBadgePosition.Outline -> 0
                        }

                        val badgeOffset = when (position) {
                            DsBadgePosition.Corner -> -(DsBadgeRadius / 2)
                            DsBadgePosition.Outline -> -(DsBadgeRadius * 2) - offset
                        }

                        // At density 1 with a 40px anchor: Outline with offset 0 gives -8 + 40 =
                        // 32, so the dot spans 32..40 and sits flush with the end edge; Corner
                        // gives -2 + 40 = 38, so the dot spans 38..46 and is centred on the
                        // anchor's end at 2 + 40 = 42.
                        val badgeX = badgeOffset.roundToPx() +
                            anchor.width

                        // Corner lifts the dot by half its height so it is centred on the top
                        // edge; a positive Outline offset moves it down, and the badgeX term moves
                        // it inward by the same amount.
                        val badgeY = when (position) {
                            DsBadgePosition.Corner -> -(badge.height / 2)
                            DsBadgePosition.Outline -> offset.roundToPx()
                        }

                        // placeRelative mirrors both x positions in right-to-left layouts, so the
                        // dot then sits at the top-left.
                        anchor.placeRelative(x = anchorX, y = 0)
                        badge.placeRelative(x = badgeX, y = badgeY)
                    }
                }
            }
        },
    )

}
