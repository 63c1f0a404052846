package ru.weldalix.chat.chatsdk.chatapi

import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatVisitorWebResponse

//region - Autocomplete
internal suspend fun ChatApiImpl.getSuggestionResponse(
    conversationId: Long?,
    showcaseId: Long,
    textToComplete: String
): ChatVisitorWebResponse =
    if (conversationId != null) api.getSuggestions(showcaseId, conversationId, textToComplete)
    else api.getSuggestionsWithoutConversation(showcaseId, textToComplete)
//endregion
