/*
 * Wraps parsed paragraphs in a value type only this module can construct.
 */
package com.sysavik.delivery.courier.sdk.ds.markdown

data class ImmutableMarkdownText internal constructor(
    internal val paragraphList: List<MarkdownParagraph>,
)
