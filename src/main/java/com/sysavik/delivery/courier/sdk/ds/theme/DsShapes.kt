/*
 * Rounded corner shapes named after the radius steps; unlike DsRadiuses it has no defaults, so
 * every shape must be passed.
 */
package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable

@Immutable
data class DsShapes(
    val extraSmall: RoundedCornerShape,
    val small: RoundedCornerShape,
    val medium: RoundedCornerShape,
    val large: RoundedCornerShape,
    val extraLarge: RoundedCornerShape
)
