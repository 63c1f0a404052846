/*
 * Turns a flow of chat screen states into a flow of input texts by wrapping each downstream
 * collector in MappedInputTextCollector.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedInputTextFlow(private val flow: Flow<ScreenState<ChatScreenState>>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(MappedInputTextCollector(collector))
    }
}
