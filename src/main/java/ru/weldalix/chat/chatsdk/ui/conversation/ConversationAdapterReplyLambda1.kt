/*
 * Wraps an optional reply-focus callback as a Reply function. It returns Unit after the call, or
 * null when no callback is set.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

import ru.weldalix.chat.chatsdk.model.reply.Reply

class ConversationAdapterReplyLambda1(
            private val setReplyMessageFocused: ((Reply) -> Unit)?
        ) : Function1<Reply, Unit?> {
            override fun invoke(reply: Reply): Unit? {
                return setReplyMessageFocused?.invoke(reply)
            }
        }
