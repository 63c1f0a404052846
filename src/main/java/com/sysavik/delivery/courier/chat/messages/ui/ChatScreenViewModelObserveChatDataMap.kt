/*
 * Presents a flow of message lists as a flow of chat row lists. Each collect call subscribes to
 * the source flow through a mapping collector tied to the view model, so the mapping runs
 * separately for every collector.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.messages.ui.models.ChatItemUiData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChatScreenViewModelObserveChatDataMap(
    private val flow: Flow<List<Message>>,
    private val model: ChatScreenViewModel,
) : Flow<List<ChatItemUiData>> {

    override suspend fun collect(collector: FlowCollector<List<ChatItemUiData>>) =
        flow.collect(
            ChatScreenViewModelObserveChatDataMapCollector(
                collector = collector,
                model = model
            )
        )
}
