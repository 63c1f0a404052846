/*
 * Holds the base text style, with centered untrimmed line height and simple line breaking, that
 * the default DsTypography roles copy before setting size and weight.
 */
package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.LineHeightStyle

internal object DsTypographyBuilder {
    val baseTypography = TextStyle(
        fontFamily = DsFontFamily.SysavikSans,
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None,
        ),
        lineBreak = LineBreak.Simple,
    )
}
