/*
 * Applies each chat error state to the fragment's error banner: Shown puts the state's message
 * into the banner text and makes it visible, and NotShown hides it.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

import ru.weldalix.chat.chatsdk.model.errors.ChatErrorState

class ChatErrorStateHandler(private val fragment: ChatConversationFragment) : suspend (ChatErrorState) -> Unit {
    override suspend fun invoke(state: ChatErrorState) {
        with(fragment) {
            if (state is ChatErrorState.Shown) {
                val errorMsg = state.message
                chatErrorViewText.text = errorMsg
                chatErrorView.visibility = View.VISIBLE
                // Run after every visibility change so the message list's bottom padding keeps up
                // with the banner.
                syncMessagesListBottomPadding()
            } else if (state == ChatErrorState.NotShown) {
                chatErrorView.visibility = View.GONE
                syncMessagesListBottomPadding()
            }
        }
    }
}
