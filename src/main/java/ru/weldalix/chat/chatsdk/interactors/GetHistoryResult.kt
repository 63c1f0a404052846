/*
 * Outcome of a history request: no events, a list of events, or a failure with its throwable.
 */
package ru.weldalix.chat.chatsdk.interactors

import ru.weldalix.chat.chatsdk.model.event.ChatEvent

sealed class GetHistoryResult {
    data object NoEvents : GetHistoryResult()

    class Success(val events: List<ChatEvent>) : GetHistoryResult()

    class Failure(val throwable: Throwable) : GetHistoryResult()
}
