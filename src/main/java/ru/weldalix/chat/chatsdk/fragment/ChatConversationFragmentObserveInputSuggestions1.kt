/*
 * Pushes the latest suggestion list into the suggestions adapter, rebinding all rows, and shows
 * the suggestions list only when it is non-empty.
 */
package ru.weldalix.chat.chatsdk.fragment

import androidx.core.view.isVisible
import ru.weldalix.chat.chatsdk.chatapi.model.ChatSuggestion

internal fun ChatConversationFragment.handleInputSuggestions(
        inputSuggestions: List<ChatSuggestion>
) {
    suggestionsAdapter?.run {
        chatSuggestionList = inputSuggestions
        notifyDataSetChanged()
    }
    if (inputSuggestions.isEmpty()) {
        suggestionsList.isVisible = false
    } else {
        suggestionsList.isVisible = true
    }
}
