/*
 * Loads the first message page off the main thread, decides whether more paging is possible, then
 * feeds each paginator snapshot into screen state via applyPaginatorState.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import androidx.lifecycle.viewModelScope
import com.valribex.paginator.Paginator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

internal suspend fun ChatScreenViewModel.buildPaginator(
    paginator: Paginator<Any>
): List<Any> {

    val messages = withContext(Dispatchers.Default) { loadFirstMessages() }
        .onFailure { throwable ->
            if (hasLoadedMessages.not()) {
                // Errors are shown only while no page has ever loaded.
                handleChatError(throwable)
            }
        }
        .onSuccess { list ->
            hasLoadedMessages = true
            // 30 matches the first-page size; 12 messages lock paging, while 30 keep it open.
            paginator.lockGoNextPage = list.size < 30
        }
        .getOrElse { emptyList() }

    paginator
        .snapshot
        .onEach { state -> applyPaginatorState(state) }
        .launchIn(viewModelScope)

    return messages
}
