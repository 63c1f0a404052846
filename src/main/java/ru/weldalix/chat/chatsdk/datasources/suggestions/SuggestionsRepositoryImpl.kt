/*
 * Fetches chat suggestions through ChatApi and keeps each successful list in a map keyed by chat,
 * thread and query, so a repeated request skips the network. Failed calls are logged as warnings
 * and return an empty list that is not stored, so the next identical call asks again.
 */
package ru.weldalix.chat.chatsdk.datasources.suggestions

import android.util.Log
import ru.weldalix.chat.chatsdk.chatapi.ChatApi
import ru.weldalix.chat.chatsdk.chatapi.model.ChatSuggestion
import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger

class SuggestionsRepositoryImpl(
    private val chatApi: ChatApi,
    private val logger: AndroidLogger,
) {

    // Cached suggestions by chat, thread and query
    private val cachedSuggestions = HashMap<String, List<ChatSuggestion>>()

    suspend fun getSuggestions(
        chatId: Long,
        threadId: Long,
        query: String
    ): List<ChatSuggestion> {
        // Use a cached version if such query already exists
        val cacheKey = "$chatId:$threadId:$query"
        cachedSuggestions[cacheKey]?.let { return it }

        // A threadId of 0 is sent as a null dialogId, but the cache key keeps the 0: chat 5,
        // thread 0, query "hi" gives "5:0:hi".
        return chatApi.getSuggestion(
            chatId = chatId,
            dialogId = threadId.takeIf { it != 0L },
            text = query
        ).onSuccess {
            // Save suggestions to the cache
            cachedSuggestions[cacheKey] = it
        }.onFailure {
            logger.w(this::class.java.simpleName, it)
        }.getOrNull() ?: emptyList()
    }
}
