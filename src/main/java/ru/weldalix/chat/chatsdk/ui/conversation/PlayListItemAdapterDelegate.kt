/*
 * Holds the status binder it is given and nothing else.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatEventStatusBinder

class PlayListItemAdapterDelegate(val statusBinder: ChatEventStatusBinder)
