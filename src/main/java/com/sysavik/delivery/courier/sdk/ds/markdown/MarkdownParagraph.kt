/*
 * Pairs a paragraph's ordered items with one type tag for the whole paragraph.
 */
package com.sysavik.delivery.courier.sdk.ds.markdown

internal data class MarkdownParagraph(
    val items: List<MarkdownParagraphItem>,
    val type: MarkdownParagraphType,
)
