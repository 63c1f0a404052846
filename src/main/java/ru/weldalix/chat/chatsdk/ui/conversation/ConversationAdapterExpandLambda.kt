/*
 * Toggles a message's details panel. It hides or shows the details text, swaps the button label,
 * flips the stored expanded flag and then redraws the list.
 */
package ru.weldalix.chat.chatsdk.ui.conversation

import android.view.View
import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithDetails
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageWithDetailsHolder

class ConversationAdapterExpandLambda(
        private val adapter: ConversationAdapter
    ) : Function2<MessageWithDetailsHolder, ChatMessageWithDetails, Unit> {
        override fun invoke(holder: MessageWithDetailsHolder, details: ChatMessageWithDetails) {
            val expand = details.isExpanded
            val expandButton = holder.expand
            val detailsText = holder.messageDetailsText
            // The flag still holds the old state here, so an expanded message is collapsed now.
            if (expand) {
                detailsText.visibility = View.GONE
                expandButton.setText(R.string.nchat_expand)
            } else {
                detailsText.visibility = View.VISIBLE
                expandButton.setText(R.string.nchat_hide)
            }
            // Saved on the model so that the next tap toggles the other way.
            details.isExpanded = !expand
            // Redraws every item in the list, not only this message.
            adapter.notifyDataSetChanged()
        }
    }
