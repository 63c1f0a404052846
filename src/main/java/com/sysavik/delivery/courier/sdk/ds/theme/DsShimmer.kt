/*
 * Builds the shimmer library theme from the current palette, so it can only be read in composition
 * under SysavikCourierTheme.
 */
package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.ShimmerTheme
import com.valentinilk.shimmer.defaultShimmerTheme

/**
 * Each read builds a new theme. It runs an endless linear sweep of 850 ms after a 200 ms delay, so
 * each cycle takes 1050 ms. The band fades from transparent to 70 percent surface color and back,
 * and SrcAtop keeps it over already drawn pixels.
 */
val DsShimmerTheme: ShimmerTheme
    /**
     * Reading LocalDsColors here throws if no palette was provided.
     */
    @Composable
    get() = defaultShimmerTheme.copy(
        animationSpec = infiniteRepeatable(
            tween(850, 200, easing = LinearEasing)
        ),
        blendMode = BlendMode.SrcAtop,
        shaderColors = listOf(
            LocalDsColors.current.surface.default.copy(alpha = 0f),
            LocalDsColors.current.surface.default.copy(alpha = .7f),
            LocalDsColors.current.surface.default.copy(alpha = 0f)
        ),
        shaderColorStops = null,
        shimmerWidth = 150.dp
    )
