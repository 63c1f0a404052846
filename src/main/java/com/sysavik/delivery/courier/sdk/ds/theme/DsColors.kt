/*
 * Holds the design system palette as one immutable value, grouped into nested types. These cover
 * primary, surface and background colors, status and highlight pairs, gradients and zone colors.
 * @Immutable lets Compose skip recomposing readers when the same instance is passed again. Screens
 * read it through LocalDsColors.
 */
package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient

@Immutable
data class DsColors(
    val primary: Color,
    val onPrimary: DsContentColors,

    val surface: DsColorsAlphaSurface,
    val onSurface: DsContentColors,

    val background: Color,

    val success: DsColorsSurface,
    val warning: DsColorsSurface,
    val error: DsColorsSurface,

    val surge: DsColorsSurface,
    val incentive: DsColorsSurface,

    val gradient: DsGradient,

    val zone: DsZone
) {
    /**
     * Content color levels drawn over a given fill, from high emphasis down to disabled, plus
     * outline and inverted variants.
     */
    @Immutable
    data class DsContentColors(
        val high: Color,
        val strong: Color,
        val medium: Color,
        val disable: Color,
        val outline: Color,
        val invert: Color
    )

    data class DsColorsAlphaSurface(
        val default: Color,
        val bubble: Color,
        val invert: Color
    )

    /**
     * Pairs a fill color with the matching color for content drawn on that fill.
     */
    @Immutable
    data class DsColorsSurface(
        val onSurface: Color,
        val surface: Color
    )

    @Immutable
    data class DsGradient(
        val success: LinearGradient,
        val warning: LinearGradient,
        val error: LinearGradient
    )

    /**
     * One color per zone state, with selected used to highlight the chosen zone.
     */
    @Immutable
    data class DsZone(
        val free: Color,
        val limitation: Color,
        val planning: Color,
        val full: Color,
        val selected: Color
    )
}
