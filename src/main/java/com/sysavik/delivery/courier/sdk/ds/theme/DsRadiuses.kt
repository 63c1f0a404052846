/*
 * Corner radius scale that defaults each step to DsRadiusesBuilder, so DsRadiuses() gives 4, 8,
 * 10, 12 and 16 dp.
 */
package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.ui.unit.Dp

@Suppress("Unused", "PrivatePropertyName")
data class DsRadiuses(
    val extraSmall: Dp = DsRadiusesBuilder.extraSmall,
    val small: Dp = DsRadiusesBuilder.small,
    val medium: Dp = DsRadiusesBuilder.medium,
    val large: Dp = DsRadiusesBuilder.large,
    val extraLarge: Dp = DsRadiusesBuilder.extraLarge
)
