/*
 * Resolves a colour name sent by the server to a colour from the current design-system theme. The
 * class holds no state: the table is rebuilt inside the composable call on each invocation, so it
 * reflects whatever DsTheme provides at that point in composition.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.sdk.ds.theme.DsTheme

/**
 * The name-to-colour lookup of BDUI texts; it reads the theme, so it is called in composition.
 * An unknown or missing name gives on_surface_strong.
 */
class BDUIColorMapper {
    /**
     * Must be called from composable code because DsTheme.colors is read during composition; a
     * call from ordinary code does not compile.
     */
    @Composable
    operator fun invoke(name: String?): Color {
        // Theme colors by their server-side keys
        val colors = mapOf(
            "primary" to DsTheme.colors.primary,
            "on_primary_high" to DsTheme.colors.onPrimary.high,
            "on_primary_strong" to DsTheme.colors.onPrimary.strong,
            "on_primary_medium" to DsTheme.colors.onPrimary.medium,
            "on_primary_disable" to DsTheme.colors.onPrimary.disable,
            "on_primary_outline" to DsTheme.colors.onPrimary.outline,
            "on_primary_invert" to DsTheme.colors.onPrimary.invert,
            "background" to DsTheme.colors.background,
            "surface" to DsTheme.colors.surface.default,
            "surface_invert" to DsTheme.colors.surface.invert,
            "surface_bubble" to DsTheme.colors.surface.bubble,
            "on_surface_high" to DsTheme.colors.onSurface.high,
            "on_surface_strong" to DsTheme.colors.onSurface.strong,
            "on_surface_medium" to DsTheme.colors.onSurface.medium,
            "on_surface_disable" to DsTheme.colors.onSurface.disable,
            "on_surface_outline" to DsTheme.colors.onSurface.outline,
            "on_surface_invert" to DsTheme.colors.onSurface.invert,
            "success_on_surface" to DsTheme.colors.success.onSurface,
            "success_surface" to DsTheme.colors.success.surface,
            "warning_on_surface" to DsTheme.colors.warning.onSurface,
            "warning_surface" to DsTheme.colors.warning.surface,
            "error_on_surface" to DsTheme.colors.error.onSurface,
            "error_surface" to DsTheme.colors.error.surface,
            "surge_on_surface" to DsTheme.colors.surge.onSurface,
            "surge_surface" to DsTheme.colors.surge.surface,
            "incentive_on_surface" to DsTheme.colors.incentive.onSurface,
            "incentive_surface" to DsTheme.colors.incentive.surface,
        )
        // The nullable name goes straight into getOrDefault: null matches no String key and so
        // takes the fallback, as does any unlisted or differently cased name, e.g. "Primary" with
        // a capital letter.
        return colors.getOrDefault(name, DsTheme.colors.onSurface.strong)
    }
}
