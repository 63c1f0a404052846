/*
 * On each call, reads the agent-handling text from the adapter's current showcase, or returns null
 * when there is no showcase.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

class ConversationAdapterAgentHandlingTextLambda(
        private val adapter: ConversationAdapter
    ) : Function0<String?> {
        override fun invoke(): String? {
            return adapter.getChatShowcase()?.agentHandlingText
        }
    }
