/*
 * Passes a button press (button id, event id, name and optional URL) to the adapter's button
 * listener. The listener is read at call time, so nothing happens while it is null.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

class ConversationAdapterButtonLambda(
        private val adapter: ConversationAdapter
    ) : Function4<Long, String, String, String?, Unit> {
        override fun invoke(
            buttonId: Long,
            eventId: String,
            buttonName: String,
            buttonUrl: String?
        ) {
            adapter.buttonListener?.invoke(buttonId, eventId, buttonName, buttonUrl)
        }
    }
