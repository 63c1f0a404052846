/*
 * Builds the description model for a temporary block. The title becomes the header, and the
 * optional markdown description is parsed, with a null description parsed as an empty string.
 */
package com.sysavik.delivery.courier.diagnostic.ui.mapper

import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticDescriptionUi
import com.sysavik.delivery.courier.sdk.ds.markdown.MarkdownParser

internal object TemporaryBlockUiMapper : (TemporaryBlock) -> DiagnosticDescriptionUi {

    override operator fun invoke(temporaryBlock: TemporaryBlock): DiagnosticDescriptionUi {
        return DiagnosticDescriptionUi(
            header = temporaryBlock.title,
            contentMarkdown = MarkdownParser().parse(temporaryBlock.descriptionMarkdown ?: "")
        )
    }
}
