/*
 * Tells DiffUtil how to compare conversation items. Both checks use the wrapper's equals, so any
 * changed item counts as a different item rather than an updated one.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

import androidx.recyclerview.widget.DiffUtil

class ConversationAdapterListDiffer(
        val adapter: ConversationAdapter
    ) : DiffUtil.ItemCallback<ConversationListItemWrapper>() {

        override fun areItemsTheSame(
            oldItem: ConversationListItemWrapper,
            newItem: ConversationListItemWrapper
        ): Boolean = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: ConversationListItemWrapper,
            newItem: ConversationListItemWrapper
        ): Boolean = oldItem == newItem
    }
