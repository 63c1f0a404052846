/*
 * Places the pre-chat welcome text according to InlinePrechatState: in the conversation list's
 * footer for Bottom, in a separate inline view for Center, or nowhere for Hidden. Every branch
 * changes the adapter's footerItem and then calls showChatEvents with the current snapshot, so the
 * list re-renders with the new footer. If the list adapter is not a ConversationAdapter, nothing
 * changes, including the inline views.
 */
package ru.weldalix.chat.chatsdk.fragment

import androidx.core.view.isVisible
import ru.weldalix.chat.chatsdk.model.InlinePrechatState
import ru.weldalix.chat.chatsdk.ui.conversation.ConversationAdapter
import ru.weldalix.chat.chatsdk.ui.conversation.binder.HtmlHelper

internal fun ChatConversationFragment.handleInlinePrechatState(
        state: InlinePrechatState
) {
    when (state) {
        is InlinePrechatState.Bottom -> {
            val welcomeText = state.welcomeText
            (messagesList.adapter as? ConversationAdapter)?.let { adapter ->
                inlineWelcomeView.isVisible = false
                inlineWelcomeTextView.isVisible = false
                adapter.footerItem.apply {
                    showWelcomeMessage = true
                    this.welcomeMessage = welcomeText
                }
                adapter.showChatEvents(adapter.chatEventsSnapshot)
            }
        }
        is InlinePrechatState.Center -> {
            val welcomeText = state.welcomeText
            (messagesList.adapter as? ConversationAdapter)?.let { adapter ->
                adapter.footerItem.apply {
                    showWelcomeMessage = false
                    // The text is still stored in the footer even though the footer does not show
                    // it.
                    this.welcomeMessage = welcomeText
                }
                adapter.showChatEvents(adapter.chatEventsSnapshot)
                inlineWelcomeView.isVisible = true
                inlineWelcomeTextView.isVisible = true
                // Rendered through HtmlHelper.linkifyHtml rather than set as a raw string.
                inlineWelcomeTextView.text = HtmlHelper.linkifyHtml(welcomeText)
            }
        }
        InlinePrechatState.Hidden -> {
            (messagesList.adapter as? ConversationAdapter)?.let { adapter ->
                inlineWelcomeView.isVisible = false
                inlineWelcomeTextView.isVisible = false
                adapter.footerItem.apply {
                    showWelcomeMessage = false
                    welcomeMessage = null
                }
                adapter.showChatEvents(adapter.chatEventsSnapshot)
            }
        }
    }
}
