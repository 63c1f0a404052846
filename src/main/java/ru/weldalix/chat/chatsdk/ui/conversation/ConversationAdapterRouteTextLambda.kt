/*
 * On each call, reads the route text from the adapter's current showcase, or returns null when
 * there is none.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

class ConversationAdapterRouteTextLambda(
        private val adapter: ConversationAdapter
    ) : Function0<String?> {
        override fun invoke(): String? {
            return adapter.getChatShowcase()?.routeText
        }
    }
