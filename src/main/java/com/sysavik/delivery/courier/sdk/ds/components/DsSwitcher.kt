/*
 * Wraps the Material Switch in design-system colors. Thumb and track colors come from the theme,
 * with each token's own alpha passed as the track alpha. Each disabled color takes its enabled
 * color at the disabled content alpha and blends it over the Material surface color. All ten
 * colors go to SwitchDefaults.colors, and the result styles the Switch. Callers must pass a
 * modifier, since it has no default.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.compositeOver

import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsSwitcher(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier) {
    // The thumb uses onPrimary.high whether checked or not, so only the track shows the state.
    val checkedThumbColor = LocalDsColors.current.onPrimary.high
    val checkedTrackColor = LocalDsColors.current.primary
    // Passing the token's alpha keeps the track at the theme's opacity rather than the Material
    // default track alpha.
    val checkedTrackAlpha = LocalDsColors.current.primary.alpha

    val uncheckedThumbColor = LocalDsColors.current.onPrimary.high
    val uncheckedTrackColor = LocalDsColors.current.onSurface.outline
    val uncheckedTrackAlpha = LocalDsColors.current.onSurface.outline.alpha

    // compositeOver returns an opaque blend with the surface, so disabled parts look faded without
    // showing content drawn behind the switch.
    val disabledCheckedThumbColor = checkedThumbColor.copy(alpha = ContentAlpha.disabled)
        .compositeOver(MaterialTheme.colors.surface)

    val disabledCheckedTrackColor = checkedTrackColor.copy(alpha = ContentAlpha.disabled)
        .compositeOver(MaterialTheme.colors.surface)

    val disabledUncheckedThumbColor =
        uncheckedThumbColor.copy(alpha = ContentAlpha.disabled)
            .compositeOver(MaterialTheme.colors.surface)

    val disabledUncheckedTrackColor =
        uncheckedTrackColor.copy(alpha = ContentAlpha.disabled)
            .compositeOver(MaterialTheme.colors.surface)

    val switcherColors = SwitchDefaults.colors(
        checkedThumbColor = checkedThumbColor,
        checkedTrackColor = checkedTrackColor,
        checkedTrackAlpha = checkedTrackAlpha,
        uncheckedThumbColor = uncheckedThumbColor,
        uncheckedTrackColor = uncheckedTrackColor,
        uncheckedTrackAlpha = uncheckedTrackAlpha,
        disabledCheckedThumbColor = disabledCheckedThumbColor,
        disabledCheckedTrackColor = disabledCheckedTrackColor,
        disabledUncheckedThumbColor = disabledUncheckedThumbColor,
        disabledUncheckedTrackColor = disabledUncheckedTrackColor,
    )

    Switch(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier, colors = switcherColors)
}
