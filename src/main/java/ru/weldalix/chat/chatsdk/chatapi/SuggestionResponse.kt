package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatVisitorWebResponse
import ru.weldalix.chat.chatsdk.chatapi.model.ChatSuggestion

//region - Autocomplete
internal suspend fun ChatApiImpl.getSuggestionResponse(
    conversationId: Long?,
    showcaseId: Long,
    textToComplete: String
): ChatVisitorWebResponse<List<ChatSuggestion>> =
    if (conversationId != null) api.getSuggestions(showcaseId, conversationId, textToComplete)
    else api.getSuggestionsWithoutConversation(showcaseId, textToComplete)
//endregion
