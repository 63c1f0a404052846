/*
 * Draws a plain text label by passing the text and style straight to DsLabel, with no modifier or
 * paddings of its own.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.sdk.ds.components.label.DsLabel
import com.sysavik.delivery.courier.sdk.ds.components.label.style.DsLabelStyle

/**
 * Текстовая метка
 * @param style - стиль текста
 * @param text - текст
 */
internal class BDUILabelUi(
    val style: DsLabelStyle,
    val text: String
) : BDUIComponentUi() {

    @Composable
    override fun Content() {
        DsLabel(
            text = text,
            style = style
        )
    }
}
