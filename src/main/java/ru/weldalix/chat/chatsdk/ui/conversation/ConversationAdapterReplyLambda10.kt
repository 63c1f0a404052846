/*
 * Wraps an optional reply-focus callback as a plain Reply function. When no callback is set, a
 * call does nothing.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

import ru.weldalix.chat.chatsdk.model.reply.Reply

class ConversationAdapterReplyLambda10(
            private val setReplyMessageFocused: ((Reply) -> Unit)?
        ) : Function1<Reply, Unit> {
            override fun invoke(reply: Reply) {
                setReplyMessageFocused?.invoke(reply)
            }
        }
