/*
 * Draws a fixed headline string at full width through H4Text, inset by the given paddings. It is
 * one of four HeadlineUiDelegate classes that differ only in the text composable they call.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.delegate.headline

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.H4Text

/**
 * Both values are set once at construction, so every recomposition draws the same text and insets.
 */
internal class Headline4UiDelegate(
    private val headline: String,
    private val headlinePaddings: DsPaddings
) : HeadlineUiDelegate {

    @Composable
    override fun Content() {
        // fillMaxWidth runs before padding, so the insets sit inside the full width. With
        // TextAlign.Start the text starts after the horizontal inset.
        H4Text(
            text = headline,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = headlinePaddings.horizontalPadding,
                    vertical = headlinePaddings.verticalPadding
                ),
            textAlign = TextAlign.Start
        )
    }

}
