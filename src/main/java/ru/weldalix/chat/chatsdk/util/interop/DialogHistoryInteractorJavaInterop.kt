/*
 * Exposes the suspending history calls of DialogHistoryInteractor to Java: each method launches a
 * coroutine in the caller's scope and passes the result to a callback, returning before the result
 * arrives.
 */
package ru.weldalix.chat.chatsdk.util.interop

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.weldalix.chat.chatsdk.interactors.DialogHistoryInteractor
import ru.weldalix.chat.chatsdk.interactors.GetHistoryResult

object DialogHistoryInteractorJavaInterop {

    fun getHistory(coroutineScope: CoroutineScope,
            dialogHistoryInteractor: DialogHistoryInteractor,
            page: Long,
            onResult: (GetHistoryResult) -> Unit) {
        coroutineScope.launch {
            val result = dialogHistoryInteractor.getHistory(page)
            // The callback runs in the scope's coroutine context, not necessarily on the main
            // thread.
            onResult(result)
        }
    }

    fun getNewEvents(coroutineScope: CoroutineScope,
            dialogHistoryInteractor: DialogHistoryInteractor,
            conversationId: Long,
            lastEventTimestamp: Long?,
            onResult: (GetHistoryResult) -> Unit) {
        coroutineScope.launch {
            val result = dialogHistoryInteractor.getNewEvents(conversationId, lastEventTimestamp)
            onResult(result)
        }
    }
}
