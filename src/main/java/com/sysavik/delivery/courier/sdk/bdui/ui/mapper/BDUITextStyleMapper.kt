package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.sysavik.delivery.courier.sdk.ds.theme.DsTheme

/**
 * The name-to-typography lookup of BDUI texts, read in composition; an unknown or missing name
 * gives body2.
 */
class BDUITextStyleMapper {
    @Composable
    operator fun invoke(name: String?): TextStyle {
        // Theme typography by their server-side keys
        val styles = mapOf(
            "score1" to DsTheme.typography.score1,
            "h4" to DsTheme.typography.h4,
            "h5" to DsTheme.typography.h5,
            "h6" to DsTheme.typography.h6,
            "h7" to DsTheme.typography.h7,
            "body1" to DsTheme.typography.body1,
            "body2" to DsTheme.typography.body2,
            "label" to DsTheme.typography.label,
            "caption" to DsTheme.typography.caption,
            "button" to DsTheme.typography.button,
        )
        return styles.getOrDefault(name, DsTheme.typography.body2)
    }
}
