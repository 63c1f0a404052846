/*
 * Binds location response messages: it inflates a fixed layout with the shared time status view
 * and drives a fetching indicator from the message state. The long-press gesture and touch
 * listener are rebuilt on every bind and report the press in window coordinates to
 * onMessageContainerLongClick. Unlike the image binder, no operator name view is inflated here.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import ru.weldalix.chat.chatsdk.model.reply.Reply
import android.content.Context
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import coil.ImageLoader
import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationResponse
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageHolder
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageWithLocationResponseHolder
import ru.weldalix.chat.chatsdk.util.ext.isTrimmedTextEmpty

internal class ChatMessageWithLocationResponseBinder(
    context: Context,
    coilImageLoader: ImageLoader,
    config: Config,
    showTimeStatus: Boolean,
    showOperatorName: Boolean,
    showAvatar: Boolean,
    fromOperator: Boolean,
    onMessageContainerLongClick: ((ChatMessage, Float, Float) -> Unit)?,
    onFeedbackClick: ((Reply) -> Unit)?) :
    ChatMessageBinder(
            context,
            coilImageLoader,
            config,
            showTimeStatus,
            showOperatorName,
            showAvatar,
            fromOperator,
            onMessageContainerLongClick,
            onFeedbackClick) {

    /**
     * One layout serves both directions, since fromOperator is not consulted.
     */
    override fun newViewHolder(parent: ViewGroup): MessageHolder {
        val rootView =
                LayoutInflater.from(parent.context).inflate(
                        R.layout.nchat_item_chat_message_location_response,
                        parent,
                        false)

        inflateTimeStatusView(rootView)

        return MessageWithLocationResponseHolder(rootView)
    }

    override fun bindViewHolder(
        holder: MessageHolder,
        message: ChatMessage,
        originalPosition: Int) {
        super.bindViewHolder(holder, message, originalPosition)
        (holder as MessageWithLocationResponseHolder).apply {
            // Throws ClassCastException if a message of another type reaches this binder.
            message as ChatMessageWithLocationResponse

            val messageText1 = message.text
            val messageText = messageText
            val fetchingWrapper = fetchingWrapper
            val fetchingProgress = fetchingProgress

            // Hidden through isTrimmedTextEmpty rather than the isNullOrEmpty check the image
            // binder uses.
            messageText.visibility =
                    if (messageText1.isTrimmedTextEmpty()) View.GONE else View.VISIBLE

            // Only FETCHING shows the wrapper and spinner; every other state, listed or not, hides
            // both, which also resets a recycled view left in the fetching state.
            when (message.state) {
                ChatMessageWithLocationResponse.State.FETCHING -> {
                    fetchingWrapper.visibility = View.VISIBLE
                    fetchingProgress.visibility = View.VISIBLE
                    // Visibility is set directly as well as through show() and hide(), so the
                    // change does not wait on the progress bar's delayed show.
                    fetchingProgress.show()
                }
                ChatMessageWithLocationResponse.State.SENT, ChatMessageWithLocationResponse.State.LOADED -> {
                    fetchingWrapper.visibility = View.GONE
                    fetchingProgress.visibility = View.GONE
                    fetchingProgress.hide()
                }
                else -> {
                    fetchingWrapper.visibility = View.GONE
                    fetchingProgress.visibility = View.GONE
                    fetchingProgress.hide()
                }
            }

            val handlerGesture = GestureDetector(
                    context,
                    object : GestureDetector.SimpleOnGestureListener() {
                        override fun onDown(event: MotionEvent): Boolean = true

                        // Adds the container's window position to the touch offset, so the
                        // callback gets window coordinates rather than view-local ones.
                        override fun onLongPress(event: MotionEvent) {
                            val point = intArrayOf(0, 0)
                            rootContainer?.getLocationInWindow(point)

                            onMessageContainerLongClick?.invoke(
                                    message,
                                    point[0] + event.x,
                                    point[1] + event.y)
                        }
                    })

            // The gesture detector gets the first look at each event; an unconsumed ACTION_UP
            // falls through to performClick, and anything else is left unhandled.
            rootContainer?.setOnTouchListener { v, event ->
                if (handlerGesture.onTouchEvent(event)) {
                    true
                } else if (event.action == MotionEvent.ACTION_UP) {
                    v.performClick()
                } else {
                    false
                }
            }
        }
    }
}
