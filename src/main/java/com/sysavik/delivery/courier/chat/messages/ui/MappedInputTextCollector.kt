/*
 * Lets a collector of input text receive whole chat screen states, forwarding only the input field
 * text from each one.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.sysavik.delivery.courier.core.ui.model.ScreenState

import kotlinx.coroutines.flow.FlowCollector

class MappedInputTextCollector(private val collector: FlowCollector<String>) : FlowCollector<ScreenState<ChatScreenState>> {
    override suspend fun emit(value: ScreenState<ChatScreenState>) {
        collector.emit(value.data.inputContainerState.value)
    }
}
