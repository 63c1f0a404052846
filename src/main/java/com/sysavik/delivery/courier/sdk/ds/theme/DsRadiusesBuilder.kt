/*
 * Single source of the radius values, ascending from 4 to 16 dp, used as DsRadiuses defaults.
 */
package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object DsRadiusesBuilder {

    internal val extraSmall = 4.dp

    internal val small: Dp = 8.dp

    internal val medium = 10.dp

    internal val large = 12.dp

    internal val extraLarge = 16.dp
}
