package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles of the design system, one per typographic role. DsTypography() gives the standard
 * set: sizes and line heights in sp over the base typography.
 */
data class DsTypography(
    val score1: TextStyle = style(32, 40, FontWeight.Bold),
    val h4: TextStyle = style(24, 32, FontWeight.Bold),
    val h5: TextStyle = style(20, 28, FontWeight.Bold),
    val h6: TextStyle = style(18, 24, FontWeight.Medium),
    val h7: TextStyle = style(16, 22, FontWeight.Medium),
    val body1: TextStyle = style(16, 22, FontWeight.Normal),
    val body2: TextStyle = style(14, 20, FontWeight.Normal),
    val label: TextStyle = style(12, 16, FontWeight.Medium),
    val caption: TextStyle = style(12, 16, FontWeight.Normal),
    val button: TextStyle = style(16, 22, FontWeight.Medium),
)

private fun style(size: Int, lineHeight: Int, weight: FontWeight) =
    DsTypographyBuilder.baseTypography.copy(fontSize = size.sp, lineHeight = lineHeight.sp, fontWeight = weight)
