/*
 * Supplies the design system through static composition locals. SysavikCourierTheme provides
 * palette, typography, radiuses, shapes and the dark flag, and DsTheme reads colors and typography
 * back. Content must be wrapped in SysavikCourierTheme before any read, or the local defaults
 * throw.
 */
package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Exposes only colors and typography; radiuses and shapes are read straight from LocalDsRadiuses
 * and LocalDsShapes.
 */
object DsTheme {

    val colors: DsColors
        @Composable
        @ReadOnlyComposable
        get() = LocalDsColors.current

    val typography: DsTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalDsTypography.current

}

/**
 * A change to a static local recomposes the whole provided subtree. Each default throws
 * IllegalStateException, so any read outside SysavikCourierTheme fails at once.
 */
val LocalDsColors = staticCompositionLocalOf<DsColors> {
    error("No colors provided")
}

val LocalDsTypography = staticCompositionLocalOf<DsTypography> {
    error("No fonts provided")
}

val LocalDsRadiuses = staticCompositionLocalOf<DsRadiuses> {
    error("No radiuses provided")
}

val LocalDsShapes = staticCompositionLocalOf<DsShapes> {
    error("No shapes provided")
}

/**
 * Lets content branch on the mode without comparing palettes.
 */
val LocalSysavikCourierDarkTheme = staticCompositionLocalOf<Boolean> {
    error("No theme provided")
}

@Composable
fun SysavikCourierTheme(
    darkTheme: Boolean,
    content: @Composable () -> Unit
) {
    // darkTheme picks the dark or light palette, and flipping it replaces the static locals and
    // recomposes all of content.
    CompositionLocalProvider(
        LocalDsColors provides if (darkTheme) DsThemeDefaults.darkColors else DsThemeDefaults.lightColors,
        LocalDsTypography provides DsThemeDefaults.typography,
        LocalDsRadiuses provides DsThemeDefaults.radiuses,
        LocalDsShapes provides DsThemeDefaults.shapes,
        LocalSysavikCourierDarkTheme provides darkTheme,
        content = content
    )
}
