/*
 * Binds a location request message as a bubble holding a single vertical button that shares the
 * user's location. The base binder is configured with the time status flag fixed to true and the
 * caller's operator-name and avatar flags. Each bind clears the button container and adds one
 * freshly inflated button wired to the shared onLocationShareClick listener.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import coil.ImageLoader
import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.reply.Reply
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageHolder
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageWithLocationRequestHolder

internal class ChatMessageWithRequestLocationBinder(
    context: Context,
    coilImageLoader: ImageLoader,
    config: Config,
    private val onLocationShareClick: View.OnClickListener,
    showOperatorName: Boolean,
    showAvatar: Boolean,
    fromOperator: Boolean,
    onMessageContainerLongClick: ((ChatMessage, Float, Float) -> Unit)?,
    onFeedbackClick: ((Reply) -> Unit)?) :
    ChatMessageBinder(
            context = context,
            coilImageLoader = coilImageLoader,
            config = config,
            isTimeStatusInsideBubble = true,
            isOperatorNameInsideBubble = showOperatorName,
            areMessagesGroupedByDate = showAvatar,
            fromOperator = fromOperator,
            onMessageContainerLongClick = onMessageContainerLongClick,
            setReplyMessageFocused = onFeedbackClick) {

    override fun newViewHolder(parent: ViewGroup): MessageWithLocationRequestHolder {
        val rootView =
                LayoutInflater.from(parent.context).inflate(
                        R.layout.nchat_item_chat_message_buttons,
                        parent,
                        false)

        inflateTimeStatusView(rootView)
        inflateOperatorNameView(rootView)

        return MessageWithLocationRequestHolder(rootView)
    }

    override fun bindViewHolder(holder: MessageHolder, message: ChatMessage, originalPosition: Int) {
        super.bindViewHolder(holder, message, originalPosition)

        (holder as MessageWithLocationRequestHolder).apply {
            // location share button
            verticalButtonsHolder.removeAllViews()

            // Inflating against the container supplies its layout params, and attachToRoot is
            // false because addView attaches the button.
            verticalButtonsHolder.addView(
                    (LayoutInflater.from(context)
                            .inflate(
                                    R.layout.nchat_in_message_vertical_button,
                                    verticalButtonsHolder,
                                    false) as Button)
                            .apply {
                                setText(R.string.nchat_share_location)
                                // Every bound message gets the same listener, which receives only
                                // the clicked button, not the message.
                                setOnClickListener(onLocationShareClick)
                            })
        }
    }

}
