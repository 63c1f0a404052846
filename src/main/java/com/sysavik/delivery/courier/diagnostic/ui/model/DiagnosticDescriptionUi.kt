/*
 * Holds the header and parsed markdown body that describe a temporary block.
 */
package com.sysavik.delivery.courier.diagnostic.ui.model

import com.sysavik.delivery.courier.sdk.ds.markdown.ImmutableMarkdownText

internal data class DiagnosticDescriptionUi(
    val header: String,
    val contentMarkdown: ImmutableMarkdownText
)
