/*
 * Raw ARGB content colors: onSurfaceLight is opaque black, onSurfaceDark and onPrimary opaque
 * white.
 */
package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.ui.graphics.Color

internal object DsColorsBuilder {

    val onSurfaceLight = Color(0xFF000000)
    val onSurfaceDark = Color(0xFFFFFFFF)

    val onPrimary = Color(0xFFFFFFFF)
    val onPrimaryBlack = Color(0xDE121212)
}
