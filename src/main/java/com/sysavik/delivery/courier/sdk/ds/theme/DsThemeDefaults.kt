package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Holds one shared instance of each theme value. Each property is built on first read and then
 * reused, so switching themes never rebuilds a palette.
 */
object DsThemeDefaults {
    /**
     * Every content group uses one base color at fixed alphas: main 1.0, medium 0.7, low 0.4,
     * lowest 0.3, boundary 0.06. copy replaces the alpha rather than scaling it, so medium on an
     * opaque base ends up at about 0xB3 alpha.
     */
    val lightColors by lazy {
        val onPrimaryLight = DsColorsBuilder.onPrimary
        // The onSurface contrast takes the opposite mode's surface color, so light mode reads
        // onSurfaceDark here.
        val onSurfaceLight = DsColorsBuilder.onSurfaceLight

        DsColors(
            brand = Color(0xFFED0E00),
            onPrimary = DsColors.DsContentColors(

                main = onPrimaryLight.copy(alpha = 1f),
                medium = onPrimaryLight.copy(alpha = 0.7f),
                low = onPrimaryLight.copy(alpha = 0.4f),
                lowest = onPrimaryLight.copy(alpha = 0.3f),
                boundary = onPrimaryLight.copy(alpha = 0.06f),
                contrast = DsColorsBuilder.onPrimaryBlack
            ),
            alphaSurface = DsColors.DsColorsAlphaSurface(
                base = Color(0xFFFFFFFF),
                light = Color(0xFF303030),
                dark = Color(0xFF1E1E1E)
            ),
            onSurface = DsColors.DsContentColors(
                main = onSurfaceLight.copy(alpha = 1f),
                medium = onSurfaceLight.copy(alpha = 0.7f),
                low = onSurfaceLight.copy(alpha = 0.4f),
                lowest = onSurfaceLight.copy(alpha = 0.3f),
                boundary = onSurfaceLight.copy(alpha = 0.06f),
                contrast = DsColorsBuilder.onSurfaceDark
            ),
            decorativeElementDefault = Color(0XFFF3F3F3),
            primitivePrimary = DsColors.DsColorsSurface(
                base = Color(0XFF00AE2C),
                dark = Color(0XFFE0F5E5),
            ),
            primitiveRed = DsColors.DsColorsSurface(
                base = Color(0xFFFF001D),
                dark = Color(0XFFFFE0E0),
            ),
            primitiveOrange = DsColors.DsColorsSurface(
                base = Color(0xFFDB6A00),
                dark = Color(0XFFFFEFE0),
            ),
            vividIllusion = DsColors.DsColorsSurface(
                base = Color(0XFFA100FF),
                dark = Color(0XFFF6E6FF),
            ),
            deepOceanBlue = DsColors.DsColorsSurface(
                base = Color(0XFF0077FF),
                dark = Color(0XFFCDE5FF),
            ),
            gradient = DsColors.DsGradient(
                gradient1 = Brush.horizontalGradient(listOf(Color(0xFF00DB23), Color(0xFF008F17))),
                gradient2 = Brush.horizontalGradient(listOf(Color(0xFFFFB800), Color(0xFFE97000))),
                gradient3 = Brush.horizontalGradient(listOf(Color(0xFFFF0000), Color(0xFF800000))),
            ),
            zone = DsColors.DsZone(
                green = Color(0x33000000),
                neutral = Color(0x0D000000),
                blue = Color(0x33007CFF),
                violet = Color(0x33FF001D),
                orange = Color(0x3300AE2C)
            )
        )
    }

    /**
     * Mirrors lightColors role for role with darker values. The onSurface contrast flips back to
     * onSurfaceLight.
     */
    val darkColors by lazy {
        val onPrimaryDark = DsColorsBuilder.onPrimary
        val onSurfaceDark = DsColorsBuilder.onSurfaceDark

        // The zone alpha byte rises from 0x33 (about 20%) in light mode to 0x4D (about 30%) here.
        // Neutral stays 0x0D in both modes.
        DsColors(
            brand = Color(0xFFCF0C00),
            onPrimary = DsColors.DsContentColors(

                main = onPrimaryDark.copy(alpha = 1f),
                medium = onPrimaryDark.copy(alpha = 0.7f),
                low = onPrimaryDark.copy(alpha = 0.4f),
                lowest = onPrimaryDark.copy(alpha = 0.3f),
                boundary = onPrimaryDark.copy(alpha = 0.06f),
                contrast = DsColorsBuilder.onPrimaryBlack
            ),
            alphaSurface = DsColors.DsColorsAlphaSurface(
                base = Color(0xFF1E1E1E),
                light = Color(0XFF343434),
                dark = Color(0xFFFFFFFF)
            ),
            onSurface = DsColors.DsContentColors(
                main = onSurfaceDark.copy(alpha = 1f),
                medium = onSurfaceDark.copy(alpha = 0.7f),
                low = onSurfaceDark.copy(alpha = 0.4f),
                lowest = onSurfaceDark.copy(alpha = 0.3f),
                boundary = onSurfaceDark.copy(alpha = 0.06f),
                contrast = DsColorsBuilder.onSurfaceLight
            ),
            decorativeElementDefault = Color(0XFF121212),
            primitivePrimary = DsColors.DsColorsSurface(
                base = Color(0XFF009F28),
                dark = Color(0XFF1C291F),
            ),
            primitiveRed = DsColors.DsColorsSurface(
                base = Color(0XFFE0001A),
                dark = Color(0XFF301C1C),
            ),
            primitiveOrange = DsColors.DsColorsSurface(
                base = Color(0XFFD86800),
                dark = Color(0XFF30261C),
            ),
            vividIllusion = DsColors.DsColorsSurface(
                base = Color(0XFFC35CFF),
                dark = Color(0XFF38184B),
            ),
            deepOceanBlue = DsColors.DsColorsSurface(
                base = Color(0XFF3E98FF),
                dark = Color(0XFF00244D),
            ),
            gradient = DsColors.DsGradient(
                gradient1 = Brush.horizontalGradient(listOf(Color(0xFF007E14),Color(0xFF00490C))),
                gradient2 = Brush.horizontalGradient(listOf(Color(0xFFD27E00), Color(0xFFA63C00))),
                gradient3 = Brush.horizontalGradient(listOf(Color(0xFFCD0000), Color(0xFF610000))),
            ),
            zone = DsColors.DsZone(
                green = Color(0X4D000000),
                neutral = Color(0X0D000000),
                blue = Color(0X4D0095FF),
                violet = Color(0X4DFF001D),
                orange = Color(0X4D00AE2C)
            )
        )
    }

    /**
     * Light and dark modes share this single instance.
     */
    val typography by lazy { DsTypography() }

    val radiuses by lazy { DsRadiuses() }

    /**
     * Reading shapes first initializes radiuses. Both use the same DsRadiuses instance, so the
     * corner shapes always match what LocalDsRadiuses exposes.
     */
    val shapes by lazy {
        radiuses.run {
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
