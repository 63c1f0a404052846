/*
 * Declares two suspending fetches that each yield GetHistoryResult: new events by key, and a
 * conversation's history.
 */
package ru.weldalix.chat.chatsdk.interactors

interface DialogHistoryInteractor {
    suspend fun getNewEvents(key: Long, conversationId: Long?): GetHistoryResult

    suspend fun getHistory(conversationId: Long): GetHistoryResult
}
