/*
 * Binds operator messages that may carry extra details text behind an expand/hide toggle, on top
 * of the common binding from `ChatMessageBinder`. When the details are null or empty, both the
 * toggle and the text are hidden. Otherwise the message's `isExpanded` flag chooses the toggle
 * label and whether the text is shown. Taps on the toggle are passed to `onExpandClick` together
 * with the holder and the message, and the binder itself does not flip the flag.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import coil.ImageLoader

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.fragment.MessageContainerLongClickListener
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithDetails
import ru.weldalix.chat.chatsdk.ui.conversation.ExpandClickListener
import ru.weldalix.chat.chatsdk.ui.conversation.MessageWithDetailsListener
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageHolder
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageWithDetailsHolder
import ru.weldalix.chat.chatsdk.util.ext.trySetMovementMethod

class ChatMessageWithDetailsBinder(
    context: Context,
    imageLoader: ImageLoader,
    config: Config,
    private val onExpandClick: ExpandClickListener,
    showDateTime: Boolean,
    showOperator: Boolean,
    showOperatorAvatar: Boolean,
    onMessageContainerLongClick: MessageContainerLongClickListener,
    dateTimeFormat: MessageWithDetailsListener
) : ChatMessageBinder(
    context = context,
    coilImageLoader = imageLoader,
    config = config,
    fromOperator = true,
    isTimeStatusInsideBubble = showDateTime,
    isOperatorNameInsideBubble = showOperator,
    areMessagesGroupedByDate = showOperatorAvatar,
    onMessageContainerLongClick = onMessageContainerLongClick,
    setReplyMessageFocused = dateTimeFormat
) {

    override fun bindViewHolder(holder: MessageHolder, message: ChatMessage, position: Int) {
        super.bindViewHolder(holder, message, position)
        holder as MessageWithDetailsHolder
        val detailsMessage = message as ChatMessageWithDetails

        val details = holder.messageDetailsText

        val detailsText = detailsMessage.details
        // On this path, the click listener and text left from an earlier bind of the reused holder
        // are not updated, but both views are hidden.
        if (detailsText.isNullOrEmpty()) {
            holder.expand.visibility = View.GONE
            details.visibility = View.GONE
            return
        } else {
            // These views are shown here because a reused holder may have been hidden by an
            // earlier empty message; the details may be hidden again below if the message is
            // collapsed.
            holder.expand.visibility = View.VISIBLE
            details.visibility = View.VISIBLE
        }

        // A link movement method makes links inside the details text respond to taps.
        details.trySetMovementMethod(LinkMovementMethod.getInstance())

        details.apply {
            // An expanded message shows the text with the hide label, and a collapsed one hides
            // the text and shows the expand label.
            visibility = if (detailsMessage.isExpanded) {
                holder.expand.setText(R.string.nchat_hide)
                View.VISIBLE
            } else {
                holder.expand.setText(R.string.nchat_expand)
                View.GONE
            }
        }

        holder.expand.setOnClickListener {
            onExpandClick(holder, detailsMessage)
        }

        details.text = detailsText
    }

    /**
     * The inflater comes from the parent's context, and the time/status and operator-name views
     * are added before the holder is built.
     */
    override fun newViewHolder(parent: ViewGroup): MessageWithDetailsHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.nchat_item_chat_message_details, parent, false).run {
                inflateTimeStatusView(this)
                inflateOperatorNameView(this)
                MessageWithDetailsHolder(this)
            }
}
