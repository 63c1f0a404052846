package com.sysavik.delivery.courier.chat.messages.ui

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Подписка на онлайн-изменения текста.
 * Если обнаружены изменения текста,
 * то создаем черновое сообщение
 * */
internal suspend fun ChatScreenViewModel.subscribeToInputTextChanges() {
    // State changes that leave the text unchanged are dropped, then a draft is saved only after
    // 250 ms without new text.
    val inputTextFlow = stateFlow
        .let(::MappedInputTextFlow)
        .distinctUntilChanged()
        .debounce(250L)

    inputTextFlow.collect(InputTextChangesCollector(this@subscribeToInputTextChanges))
}
