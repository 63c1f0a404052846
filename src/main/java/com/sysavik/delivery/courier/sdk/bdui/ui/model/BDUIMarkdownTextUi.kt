/*
 * Renders markdown text with server-given paddings and paragraph spacing. The text color and text
 * style come from composable providers, so they are resolved inside the current composition rather
 * than stored as fixed values.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.components.text.DsMarkdownText
import com.sysavik.delivery.courier.sdk.ds.markdown.MarkdownParser

/**
 * Текст c разметкой (Markdown)
 *
 * @property markdownText - Основной текст
 * @property paddings - Паддинги
 * @property paragraphSpacing - Отступы между абзацами
 */
class BDUIMarkdownTextUi(
    val markdownText: String,
    val paragraphSpacing: DsSpacing,
    val paddings: DsPaddings,
    val textColorProvider: @Composable () -> Color,
    val textStyleProvider: @Composable () -> TextStyle
) : BDUIComponentUi() {

    @Composable
    override fun Content() {
        // Unlike the card blocks, this modifier has no fillMaxWidth, so the text keeps its own
        // measured width inside the padding.
        val modifier = Modifier.padding(
            horizontal = paddings.horizontalPadding,
            vertical = paddings.verticalPadding,
        )
        // The text is parsed again on every run of Content, because the node is not remembered.
        val markdownNode = MarkdownParser().parse(markdownText)
        // Both providers are called here, during composition, which is why they are @Composable
        // lambdas and not plain Color and TextStyle values.
        DsMarkdownText(
            text = markdownNode,
            modifier = modifier,
            style = textStyleProvider(),
            color = textColorProvider(),
            spacing = paragraphSpacing
        )
    }
}
