/*
 * Text-change handler for the input. It stores the text, starts the visitor typing status on the
 * server when typing begins, and decides whether to request autocomplete suggestions. Suggestions
 * are requested only when the dialog state allows autocomplete. Otherwise any shown suggestions
 * are cleared and their pending request is cancelled.
 */
package ru.weldalix.chat.chatsdk.fragment

import kotlinx.coroutines.launch

import androidx.lifecycle.viewModelScope

import ru.weldalix.chat.chatsdk.util.interop.ChatApiJavaInterop

class ChatConversationFragmentInitInputViewLambda1_3(
    private val fragment: ChatConversationFragment
) : (String) -> Unit {

    override fun invoke(text: String) {
        fragment.inputController.currentText = text

        if (text.isNotEmpty()) {
            val chatController = fragment.chatController
            val conversationId = chatController.conversationId
            // Setting isTyping before the call means later keystrokes skip this block until the
            // flag is cleared. A conversationId of 0 or less never reaches the server.
            if (conversationId > 0L && !chatController.isTyping) {
                chatController.isTyping = true
                ChatApiJavaInterop.startVisitorTyping(
                    chatController.chatControllerScope,
                    chatController.chatApi,
                    chatController.showcaseId,
                    conversationId,
                    {},
                    {}
                )
                // Typing status is reset after 5 seconds
                chatController.handler.postDelayed(chatController.stopTyping, 5000L)
            }
        }

        val chatConversationViewModel = fragment.chatConversationViewModel
        val inputSuggestions = chatConversationViewModel.inputSuggestions
        // A null datasource or a null state falls through to the clearing branch below.
        val currentDialogState = chatConversationViewModel.dialogStateDatasource?.getCurrentDialogState()
        if (currentDialogState != null) {
            val showcase = currentDialogState.showcase
            val operatorInfo = currentDialogState.operatorInfo
            val operatorAccount = operatorInfo.operatorAccount
            // Autocomplete is off while a live operator is assigned to the chat
            val isSuggestionsEnabled = showcase != null && showcase.useAutocomplete &&
                !((operatorAccount == null || (!operatorAccount.isRobot && operatorAccount.accountId != 0L)) &&
                    operatorInfo.isOperatorAssignedToChat)
            // For example, with a showcase that uses autocomplete, an assigned robot operator
            // keeps suggestions on. An assigned human operator with accountId 5 turns them off,
            // and a null operator account that is not assigned keeps them on.
            if (isSuggestionsEnabled) {
                // The previous request is cancelled so that only suggestions for the latest text
                // arrive. The return skips the clearing below.
                chatConversationViewModel.lastSuggestionsRequestJob?.cancel()
                chatConversationViewModel.lastSuggestionsRequestJob =
                    chatConversationViewModel.viewModelScope.launch {
                        chatConversationViewModel.checkInputSuggestions(text)
                    }
                return
            }
        }
        // Cancelling here stops an earlier request from filling suggestions after they were
        // cleared.
        if (inputSuggestions.value.isNotEmpty()) {
            chatConversationViewModel.lastSuggestionsRequestJob?.cancel()
            inputSuggestions.value = emptyList()
        }
    }
}
