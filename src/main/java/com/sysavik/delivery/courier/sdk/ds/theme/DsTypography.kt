package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.ui.text.TextStyle

/**
 * Text styles of the design system, one per typographic role.
 */
data class DsTypography(
    val score1: TextStyle,
    val h4: TextStyle,
    val h5: TextStyle,
    val h6: TextStyle,
    val h7: TextStyle,
    val body1: TextStyle,
    val body2: TextStyle,
    val label: TextStyle,
    val caption: TextStyle,
    val button: TextStyle,
)
