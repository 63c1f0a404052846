/*
 * Content builder that draws the stored text as caption text, tinted with the enclosing content
 * color at the enclosing content alpha so that it follows the surrounding emphasis.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText

private class CaptionTextContent(private val text: String) : ContentBuilder() {
    @Composable
    override fun invoke() {
        CaptionText(
            text = text,
            color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
        )
    }
}
