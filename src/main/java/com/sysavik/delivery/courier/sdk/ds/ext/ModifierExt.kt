/*
 * Compose Modifier extensions for tap handling and a dashed outline. The clickableNoRipple
 * variants pass a NoRippleInteractionSource with a null indication, so taps call onClick with no
 * visual feedback. clickableRipple pairs a new MutableInteractionSource with ripple().
 * dashedBorder draws a dashed rounded rectangle behind the modified content.
 */
package com.sysavik.delivery.courier.sdk.ds.ext

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Модификатор, который позволяет убрать ripple у нажатия
 */
fun Modifier.clickableNoRipple(
    onClick: () -> Unit,
): Modifier = clickableNoRipple(onClick = onClick, enabled = true)

/**
 * A new NoRippleInteractionSource is created on each call; it records nothing, so no observer of
 * it ever sees a press state.
 */
fun Modifier.clickableNoRipple(
    onClick: () -> Unit,
    enabled: Boolean,
): Modifier = this.clickable(
    interactionSource = NoRippleInteractionSource(),
    indication = null,
    enabled = enabled,
    onClick = onClick,
)

/**
 * Модификатор нажатия с ripple-эффектом
 */
fun Modifier.clickableRipple(
    onClick: () -> Unit,
    enabled: Boolean = true,
): Modifier = this.clickable(
    interactionSource = MutableInteractionSource(),
    indication = ripple(),
    enabled = enabled,
    onClick = onClick,
)

/**
 * Модификатор для создания рамки с пунктиром
 * @param strokeWidth Ширина пунктира
 * @param cornerRadius Радиус закругления
 * @param dash Размер пунктира
 * @param color Цвет
 */
internal fun Modifier.dashedBorder(
    dash: Dp,
    strokeWidth: Dp,
    cornerRadius: Dp,
    color: Color,
): Modifier {
    // composed gives access to LocalDensity, so stroke width and corner radius are converted to
    // pixels when the modifier is composed rather than inside each draw.
    return composed {
        val density = LocalDensity.current
        val strokeWidthPx = with(density) { strokeWidth.toPx() }
        val cornerRadiusPx = with(density) { cornerRadius.toPx() }
        then(
            Modifier.drawWithCache {
                // onDrawBehind paints beneath the content, so any child drawn over the edge covers
                // the border.
                onDrawBehind {
                    // Equal on and off intervals give evenly spaced dashes: dash = 4.dp at density
                    // 2 yields 8px dashes separated by 8px gaps.
                    val dashPx = dash.toPx()
                    // The rectangle fills the whole draw area, and the stroke is centred on its
                    // edge, so half of strokeWidth falls outside the bounds.
                    drawRoundRect(
                        color = color,
                        cornerRadius = CornerRadius(cornerRadiusPx),
                        style = Stroke(
                            width = strokeWidthPx,
                            pathEffect = PathEffect.dashPathEffect(
                                intervals = floatArrayOf(dashPx, dashPx),
                                phase = 0f,
                            )
                        )
                    )
                }
            }
        )
    }
}
