package ru.weldalix.chat.chatsdk.datasources.suggestions

import android.util.Log
import ru.weldalix.chat.chatsdk.chatapi.ChatApi
import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger

internal class SuggestionsRepositoryImpl(
    private val chatApi: ChatApi,
    private val logger: AndroidLogger,
) {

    // Cached suggestions by query
    private val cachedSuggestions = HashMap<String, List<ChatApi.GetSuggestionsResult.Suggestion>>()

    /**
     * Repeated queries are answered from the cache without a network call. A failed request is
     * logged and yields an empty list that is not cached, so the next call with that query
     * retries.
     */
    suspend fun getSuggestions(
        chatId: Long,
        threadId: Long,
        query: String
    ): List<ChatApi.GetSuggestionsResult.Suggestion> {
        // Use a cached version if such query already exists
        cachedSuggestions[query]?.let { return it }

        // A threadId of 0 is sent as null.
        return chatApi.getSuggestion(
            chatId = chatId,
            threadId = threadId.takeIf { it != 0L },
            query = query
        ).onSuccess {
            // Save suggestions to the cache
            cachedSuggestions[query] = it
        }.onFailure {
            logger.w(this::class, it)
        }.getOrNull() ?: emptyList()
    }
}
