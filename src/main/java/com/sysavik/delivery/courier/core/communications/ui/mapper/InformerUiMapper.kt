/*
 * Converts a domain Informer into InformerUi for display. It parses the markdown message and
 * translates the level through the table held by the injected NoticeLevelUiMapper.
 */
package com.sysavik.delivery.courier.core.communications.ui.mapper

import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.communications.ui.model.InformerUi
import com.sysavik.delivery.courier.core.communications.ui.model.NoticeLevelUi
import com.sysavik.delivery.courier.sdk.ds.markdown.MarkdownParser

internal class InformerUiMapper(
    val noticeLevelUiMapper: NoticeLevelUiMapper
) : (Informer) -> InformerUi {

    /**
     * Each call builds a new MarkdownParser. A level absent from the table becomes INFO, the same
     * result that invoking the level mapper would give.
     */
    override operator fun invoke(informer: Informer) = InformerUi(
        id = informer.id,
        markdownMessage = MarkdownParser().parse(informer.markdownMessage),
        placeholderKey = informer.placeholderKey,
        title = informer.title,
        level = noticeLevelUiMapper.noticeLevelMapper[informer.level] ?: NoticeLevelUi.INFO,
        closeable = informer.closeable,
    )
}
