package com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator

import androidx.compose.foundation.layout.height
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

private val DefaultLinearProgressIndicatorHeight = 8.dp

/**
 * Linear progress indicator (determinate).
 *
 * This implementation:
 * - Shows a determinate linear progress bar based on the provided [progress]
 * - Uses Material's [LinearProgressIndicator] under the hood
 * - Applies a fixed default height
 * - Supports custom [color] and [trackColor]
 * - Exposes progress semantics for accessibility
 *
 * @param progress Target progress in range [0f..1f].
 * @param modifier Modifier to adjust layout or apply custom styling.
 * @param color Color of the progress bar.
 * @param trackColor Color of the background track of the indicator.
 */
@Composable
fun DsLinearProgressIndicator(
    progress: Float,
    modifier: Modifier,
    color: Color = LocalDsColors.current.primary,
    trackColor: Color = color.copy(alpha = .25f)
) {
    // The height comes after the caller's modifier, so a height set there takes precedence over
    // 8.dp. The track defaults to the bar color at 25% alpha, and progress is passed through
    // unchanged.
    LinearProgressIndicator(
        progress = progress,
        modifier = modifier
            .height(DefaultLinearProgressIndicatorHeight),
        color = color,
        backgroundColor = trackColor,
        strokeCap = StrokeCap.Round
    )
}
