/*
 * Builds the custom sans family from four bundled font resources, one per weight.
 */
package com.sysavik.delivery.courier.sdk.ds.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.sysavik.delivery.courier.R

internal object DsFontFamily {

    /**
     * A FontWeight not listed here, such as SemiBold, is resolved to one of these four files by
     * Compose font matching.
     */
    internal val SysavikSans = FontFamily(
        listOf(
            Font(R.font.sysavik_sans_bold, weight = FontWeight.Bold),
            Font(R.font.sysavik_sans_light, weight = FontWeight.Light),
            Font(R.font.sysavik_sans_medium, weight = FontWeight.Medium),
            Font(R.font.sysavik_sans_regular, weight = FontWeight.Normal)
        )
    )
}
