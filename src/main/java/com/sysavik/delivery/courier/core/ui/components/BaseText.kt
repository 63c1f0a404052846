package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text

/**
 * Body text in the design system's default colour.
 */
@Composable
fun BaseText(text: String, modifier: Modifier = Modifier) {
    Body1Text(text = text, modifier = modifier)
}

/**
 * The design system's main button; with [fullWidth] it spans its container.
 */
@Composable
fun BaseTextButton(onClick: () -> Unit, text: String, fullWidth: Boolean = false) {
    DsMainButton(
        onClick = onClick,
        modifier = if (fullWidth) Modifier.fillMaxWidth() else Modifier,
        text = text,
    )
}
