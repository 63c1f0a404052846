/*
 * Renders a server-driven info block as a full-width card. Content builds a padded modifier,
 * parses the optional markdown body and passes the title, parsed node and detail pairs to
 * DsInfoCard.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.ds.components.card.DsInfoCard
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.markdown.MarkdownParser

/**
 * Блок иформации с расшириением
 *
 * @property title - заголовок
 * @property markdownText - основной текст
 * @property details - пары сущьность-значение
 * @property paddings - Паддинги
 */
internal class BDUIInfoBlockUi(
    val title: String,
    val paddings: DsPaddings,
    val markdownText: String?,
    val details: List<Pair<String, String>>,
) : BDUIComponentUi() {

    @Composable
    override fun Content() {
        // The width fills the parent first, so the horizontal and vertical insets from paddings
        // are applied inside that full width.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = paddings.horizontalPadding,
                vertical = paddings.verticalPadding,
            )
        // A null markdownText gives a null node, so the card gets no body. The parser is created
        // and run again on every recomposition, because the result is not remembered.
        val markdownNode = markdownText?.let { markdownText -> MarkdownParser().parse(markdownText = markdownText) }
        DsInfoCard(
            title = title,
            modifier = modifier,
            markdownNode = markdownNode,
            details = details
        )
    }
}
