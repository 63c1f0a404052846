/*
 * Defines the closed set of paragraph kinds, so a `when` over them can be exhaustive. Most kinds
 * are data-free singletons, while checkbox and notice kinds carry an id or a card style.
 */
package com.sysavik.delivery.courier.sdk.ds.markdown

import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.sdk.ds.components.card.notice.style.DsNoticeCardStyle

internal sealed interface MarkdownParagraphType {
    /**
     * Data objects compare equal by kind and print their own name.
     */
    data object Default : MarkdownParagraphType

    data object Headline4 : MarkdownParagraphType

    data object Headline5 : MarkdownParagraphType

    data object Headline6 : MarkdownParagraphType

    data object Headline7 : MarkdownParagraphType

    data object Score1 : MarkdownParagraphType

    data object OrderedList : MarkdownParagraphType

    data object UnorderedList : MarkdownParagraphType

    // Each checkbox gets a fresh unique id unless one is given.
    data class Checkbox(
        val itemId: String = getUuid(),
    ) : MarkdownParagraphType

    /**
     * Two notices are equal only when their card styles are equal, as with any data class.
     */
    data class Notice(
        val noticeCardStyle: DsNoticeCardStyle,
    ) : MarkdownParagraphType
}
