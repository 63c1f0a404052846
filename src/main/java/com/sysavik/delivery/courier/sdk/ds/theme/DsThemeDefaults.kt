/*
 * Builds the design system's default theme values: a light and a dark color palette, a typography
 * set, corner radiuses and shapes made from those radiuses. Each palette takes content tiers from
 * DsColorsBuilder base colors by fixed alphas, then adds surfaces, status pairs, gradients and
 * zone overlays. Every value is created by lazy on first read and then reused. Reading shapes also
 * creates radiuses, because shapes is built from it.
 */
package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradient

/**
 * Since this is a singleton and Kotlin's default lazy is synchronized, each palette is built once
 * even when the first reads come from several threads.
 */
object DsThemeDefaults {
    /**
     * Every content group uses one base color at fixed alphas: high 1.0, strong 0.7, medium 0.4,
     * disable 0.3, outline 0.06. copy replaces the alpha rather than scaling it, so strong on an
     * opaque base ends up at about 0xB3 alpha.
     */
    val lightColors by lazy {
        // Both modes read the same DsColorsBuilder.onPrimary, and both use onPrimaryBlack as the
        // onPrimary invert. So only primary itself differs between modes: 0xFFED0E00 here and
        // 0xFFCF0C00 in dark.
        val onPrimaryLight = DsColorsBuilder.onPrimary
        // The onSurface invert takes the opposite mode's surface color, so light mode reads
        // onSurfaceDark here.
        val onSurfaceLight = DsColorsBuilder.onSurfaceLight

        // Zone colors are translucent overlays, so the alpha byte sets their strength. For
        // example, 0x0D is 13/255, about 5%. Each gradient runs from the lighter color on the left
        // to the darker one on the right. The cast to LinearGradient works because
        // horizontalGradient builds a LinearGradient.
        DsColors(
            primary = Color(0xFFED0E00),
            onPrimary = DsColors.DsContentColors(

                high = onPrimaryLight.copy(alpha = 1f),
                strong = onPrimaryLight.copy(alpha = 0.7f),
                medium = onPrimaryLight.copy(alpha = 0.4f),
                disable = onPrimaryLight.copy(alpha = 0.3f),
                outline = onPrimaryLight.copy(alpha = 0.06f),
                invert = DsColorsBuilder.onPrimaryBlack
            ),
            surface = DsColors.DsColorsAlphaSurface(
                default = Color(0xFFFFFFFF),
                bubble = Color(0xFF303030),
                invert = Color(0xFF1E1E1E)
            ),
            onSurface = DsColors.DsContentColors(
                high = onSurfaceLight.copy(alpha = 1f),
                strong = onSurfaceLight.copy(alpha = 0.7f),
                medium = onSurfaceLight.copy(alpha = 0.4f),
                disable = onSurfaceLight.copy(alpha = 0.3f),
                outline = onSurfaceLight.copy(alpha = 0.06f),
                invert = DsColorsBuilder.onSurfaceDark
            ),
            background = Color(0XFFF3F3F3),
            success = DsColors.DsColorsSurface(
                onSurface = Color(0XFF00AE2C),
                surface = Color(0XFFE0F5E5),
            ),
            error = DsColors.DsColorsSurface(
                onSurface = Color(0xFFFF001D),
                surface = Color(0XFFFFE0E0),
            ),
            warning = DsColors.DsColorsSurface(
                onSurface = Color(0xFFDB6A00),
                surface = Color(0XFFFFEFE0),
            ),
            surge = DsColors.DsColorsSurface(
                onSurface = Color(0XFFA100FF),
                surface = Color(0XFFF6E6FF),
            ),
            incentive = DsColors.DsColorsSurface(
                onSurface = Color(0XFF0077FF),
                surface = Color(0XFFCDE5FF),
            ),
            gradient = DsColors.DsGradient(
                success = Brush.horizontalGradient(listOf(Color(0xFF00DB23), Color(0xFF008F17))) as LinearGradient,
                warning = Brush.horizontalGradient(listOf(Color(0xFFFFB800), Color(0xFFE97000))) as LinearGradient,
                error = Brush.horizontalGradient(listOf(Color(0xFFFF0000), Color(0xFF800000))) as LinearGradient,
            ),
            zone = DsColors.DsZone(
                selected = Color(0x33000000),
                limitation = Color(0x0D000000),
                planning = Color(0x33007CFF),
                full = Color(0x33FF001D),
                free = Color(0x3300AE2C)
            )
        )
    }

    /**
     * Mirrors lightColors role for role with darker values. The onSurface invert flips back to
     * onSurfaceLight.
     */
    val darkColors by lazy {
        // Reads the same base as onPrimaryLight, so the onPrimary tiers are identical in both
        // palettes.
        val onPrimaryDark = DsColorsBuilder.onPrimary
        // Dark surfaces swap light's default and invert: default 0xFF1E1E1E matches light's
        // invert, and invert 0xFFFFFFFF matches light's default. Bubble only shifts from
        // 0xFF303030 to 0xFF343434.
        val onSurfaceDark = DsColorsBuilder.onSurfaceDark

        // The zone alpha byte rises from 0x33 (about 20%) in light mode to 0x4D (about 30%) here.
        // Limitation stays 0x0D in both modes.
        DsColors(
            primary = Color(0xFFCF0C00),
            onPrimary = DsColors.DsContentColors(

                high = onPrimaryDark.copy(alpha = 1f),
                strong = onPrimaryDark.copy(alpha = 0.7f),
                medium = onPrimaryDark.copy(alpha = 0.4f),
                disable = onPrimaryDark.copy(alpha = 0.3f),
                outline = onPrimaryDark.copy(alpha = 0.06f),
                invert = DsColorsBuilder.onPrimaryBlack
            ),
            surface = DsColors.DsColorsAlphaSurface(
                default = Color(0xFF1E1E1E),
                bubble = Color(0XFF343434),
                invert = Color(0xFFFFFFFF)
            ),
            onSurface = DsColors.DsContentColors(
                high = onSurfaceDark.copy(alpha = 1f),
                strong = onSurfaceDark.copy(alpha = 0.7f),
                medium = onSurfaceDark.copy(alpha = 0.4f),
                disable = onSurfaceDark.copy(alpha = 0.3f),
                outline = onSurfaceDark.copy(alpha = 0.06f),
                invert = DsColorsBuilder.onSurfaceLight
            ),
            background = Color(0XFF121212),
            success = DsColors.DsColorsSurface(
                onSurface = Color(0XFF009F28),
                surface = Color(0XFF1C291F),
            ),
            error = DsColors.DsColorsSurface(
                onSurface = Color(0XFFE0001A),
                surface = Color(0XFF301C1C),
            ),
            warning = DsColors.DsColorsSurface(
                onSurface = Color(0XFFD86800),
                surface = Color(0XFF30261C),
            ),
            surge = DsColors.DsColorsSurface(
                onSurface = Color(0XFFC35CFF),
                surface = Color(0XFF38184B),
            ),
            incentive = DsColors.DsColorsSurface(
                onSurface = Color(0XFF3E98FF),
                surface = Color(0XFF00244D),
            ),
            gradient = DsColors.DsGradient(
                success = Brush.horizontalGradient(listOf(Color(0xFF007E14),Color(0xFF00490C))) as LinearGradient,
                warning = Brush.horizontalGradient(listOf(Color(0xFFD27E00), Color(0xFFA63C00))) as LinearGradient,
                error = Brush.horizontalGradient(listOf(Color(0xFFCD0000), Color(0xFF610000))) as LinearGradient,
            ),
            zone = DsColors.DsZone(
                selected = Color(0X4D000000),
                limitation = Color(0X0D000000),
                planning = Color(0X4D0095FF),
                full = Color(0X4DFF001D),
                free = Color(0X4D00AE2C)
            )
        )
    }

    /**
     * Built with DsTypography's default arguments and shared by both color modes.
     */
    val typography by lazy { DsTypography() }

    /**
     * Built with DsRadiuses' default arguments. Shapes reads these sizes, so changing a radius
     * here also changes the matching shape.
     */
    val radiuses by lazy { DsRadiuses() }

    /**
     * Reading shapes first forces radiuses to be created inside this initializer. This works
     * because the two lazies are separate and do not depend on each other in a cycle.
     */
    val shapes by lazy {
        // Inside run, radiuses is the receiver, so extraSmall through extraLarge below refer to
        // its properties.
        radiuses.run {
            // Each size tier maps one to one onto a shape tier. Each RoundedCornerShape gives all
            // four corners the same single value.
            DsShapes(
                extraSmall = RoundedCornerShape(extraSmall),
                small = RoundedCornerShape(small),
                medium = RoundedCornerShape(medium),
                large = RoundedCornerShape(large),
                extraLarge = RoundedCornerShape(extraLarge),
            )
        }
    }
}
