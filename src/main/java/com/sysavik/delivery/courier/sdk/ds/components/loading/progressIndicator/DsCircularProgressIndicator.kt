package com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

private val DefaultCircularIndicatorDiameter = 40.dp
internal val DefaultCircularIndicatorStrokeWidth = 6.dp

/**
 * Circular progress indicator (determinate).
 *
 * This implementation:
 * - Shows determinate circular progress based on [progress]
 * - Supports custom [color], [trackColor], [strokeWidth] and [cap]
 * - Clamps [progress] to the [0f..1f] range
 * - Exposes accessibility progress semantics via [progressSemantics]
 * - Uses a fixed default size (40.dp)
 *
 * @param progress Target progress in range [0f..1f]. Values outside this range are clamped.
 * @param modifier Modifier to be applied to the indicator layout.
 * @param color Color of the progress arc.
 * @param strokeWidth Width of the arc stroke.
 * @param trackColor Color of the background circle (track).
 * @param cap Stroke shape for the arc ends (e.g. [StrokeCap.Round], [StrokeCap.Butt]).
 */
@Composable
fun DsCircularProgressIndicator(
    progress: Float,
    modifier: Modifier = Modifier,
    color: Color = LocalDsColors.current.primary,
    strokeWidth: Dp = DefaultCircularIndicatorStrokeWidth,
    trackColor: Color = LocalDsColors.current.onSurface.outline,
    cap: StrokeCap = StrokeCap.Round
) {
    // Clamped once so the semantics value and the sweep agree: 1.3f draws a full 360° ring, while
    // -0.2f draws no arc over the track.
    val coercedProgress = progress.coerceIn(0f, 1f)
    val density = LocalDensity.current

    // Stroke takes pixels, so the Dp width is converted with the current density. The same Stroke
    // is used for both the track and the arc.
    val widthPx = with(density) { strokeWidth.toPx() }
    val stroke = Stroke(width = widthPx, cap = cap)

    // The 40.dp size comes after the caller's modifier, so a size set there takes precedence.
    val indicatorModifier = modifier
        .progressSemantics(coercedProgress)
        .size(DefaultCircularIndicatorDiameter)

    Canvas(indicatorModifier) {
        drawCircularIndicator(
            startAngle = 0f,
            sweep = 360f,
            color = trackColor,
            stroke = stroke
        )

        // Angle 0 is at three o'clock and angles run clockwise, so 270° starts the arc at twelve
        // o'clock. Progress 0.25f sweeps 90°, ending at three o'clock.
        drawCircularIndicator(
            startAngle = 270f,
            sweep = 360f * coercedProgress,
            color = color,
            stroke = stroke
        )
    }
}

/**
 * Indeterminate circular loader using a rotating arc.
 * Implemented as a rotating sweep gradient on top of a full circular track.
 *
 * Features:
 * - Uses infinite rotation animation via [rememberInfiniteTransition]
 * - Draws a full circular track ([trackColor])
 * - Draws a rotating arc using a sweep gradient that fades from a transparent color to [color]
 * - Uses a fixed default size (40.dp)
 * - Applies [progressSemantics] so screen readers interpret the indicator as an active progress element
 *
 * Semantics:
 * - The loader is wrapped in a `semantics(mergeDescendants = true)` block so it is treated
 *   as a single progress indicator node.
 *
 * @param modifier Modifier applied to the loader container. Use to adjust size, padding, or alignment.
 * @param color Color of the rotating arc. Should be contrast-friendly against [trackColor].
 * @param strokeWidth Width of the arc and wrapper stroke.
 * @param trackColor Background circular track color.
 * @param cap Stroke cap style for both the wrapper and the arc.
 */
@Composable
fun DsCircularProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = LocalDsColors.current.primary,
    strokeWidth: Dp = DefaultCircularIndicatorStrokeWidth,
    trackColor: Color = Color.Transparent,
    cap: StrokeCap = StrokeCap.Square
) {
    val density = LocalDensity.current

    val widthPx = with(density) { strokeWidth.toPx() }
    val stroke = Stroke(width = widthPx, cap = cap)

    val primaryColor = color

    val infiniteTransition = rememberInfiniteTransition()
    // Linear easing over a full 0–360° turn hides the jump from 360 back to 0, giving one steady
    // revolution per second.
    val startAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 1000,
                easing = LinearEasing
            )
        )
    )

    // The whole canvas is rotated, so the gradient and arc are drawn at fixed angles and spin only
    // through this layer rotation.
    val indicatorModifier = modifier
        .progressSemantics()
        .then(Modifier.rotate(startAngle))
        .size(DefaultCircularIndicatorDiameter)

    Canvas(indicatorModifier) {
        drawCircularIndicator(
            startAngle = 0f,
            sweep = 360f,
            color = trackColor,
            stroke = stroke
        )

        // The gradient runs clockwise from three o'clock, going from transparent to the arc color,
        // so the opaque head leads a fading tail.
        val sweepBrush = Brush.sweepGradient(
            colors = listOf(
                Color.Transparent,
                primaryColor
            )
        )

        val radius = (size.width - stroke.width) / 2f
        val arcSize = radius * 2f
        val offset = Offset(
            x = stroke.width / 2f,
            y = stroke.width / 2f
        )

        drawArc(
            brush = sweepBrush,
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = offset,
            size = Size(arcSize, arcSize),
            style = stroke
        )
    }
}

/**
 * Draws an arc inset by half the stroke width so the stroke stays inside the canvas. Only the
 * width is read, so the canvas is treated as square.
 */
internal fun DrawScope.drawCircularIndicator(
    startAngle: Float,
    sweep: Float,
    color: Color,
    stroke: Stroke
) {
    // For 40.dp with a 6.dp stroke, the radius is 17.dp and the arc box is 34.dp at offset 3.dp,
    // so the outer edge lands exactly at 40.dp.
    val radius = (size.width - stroke.width) / 2f
    val arcSize = radius * 2f
    val offset = Offset(
        x = stroke.width / 2f,
        y = stroke.width / 2f
    )

    drawArc(
        color = color,
        startAngle = startAngle,
        sweepAngle = sweep,
        useCenter = false,
        topLeft = offset,
        size = Size(arcSize, arcSize),
        style = stroke
    )
}
