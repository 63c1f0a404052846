/*
 * Display state for one informer. The message is held as parsed markdown rather than a raw string,
 * and the level is already mapped for rendering.
 */
package com.sysavik.delivery.courier.core.communications.ui.model

import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.sdk.ds.markdown.ImmutableMarkdownText

internal data class InformerUi(
    val id: Long,
    val markdownMessage: ImmutableMarkdownText,
    val placeholderKey: Informer.PlaceholderKey,
    val title: String?,
    val level: NoticeLevelUi,
    val closeable: Boolean,
)
