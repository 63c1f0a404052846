/*
 * Mirrors InputReplyState in the input area. Showed stores the reply in
 * inputController.currentAttachedReply and fills the reply bar with the author name and a text or
 * preview chosen by event type. Hidden clears the stored reply and hides the bar. The reply is
 * stored even when inputView is null, so the controller and the UI can disagree.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.util.TypedValue
import androidx.core.view.isVisible
import coil.request.ImageRequest
import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.model.InputReplyState
import ru.weldalix.chat.chatsdk.model.event.EventType
import ru.weldalix.chat.chatsdk.ui.inputview.InputView.Companion.setTextReply
import ru.weldalix.chat.chatsdk.ui.inputview.ReplyImageTarget as InputViewImageReplyTarget

internal fun ChatConversationFragment.handleInputReplyState(
        state: InputReplyState
) {
    when (state) {
        is InputReplyState.Showed -> {
            val reply = state.reply
            inputController.currentAttachedReply = reply
            inputView?.run {
                replyView.isVisible = true
                operatorName.setTextReply(reply.authorName)

                // Both attachment views are hidden first so a previous reply's file icon or image
                // does not carry over; the branches below re-show only what they need.
                replyAttachmentView.isVisible = false

                replyImageWrapper.isVisible = false
                when (reply.eventType) {
                    EventType.MESSAGE_ATTACHMENT_IMAGE -> {
                        require(reply.eventType == EventType.MESSAGE_ATTACHMENT_IMAGE)
                        // Image replies are assumed to carry a file; the !! throws if it is null.
                        val replyFile = reply.file!!
                        replyText.setTextReply(
                                reply.text.takeIf { text -> !text.isNullOrEmpty() }
                                        ?: context.getString(R.string.nchat_reply_image_default_text)
                        )

                        replyImageWrapper.isVisible = true
                        replyImageProgressBar.isVisible = true
                        replyImageProgressBar.show()

                        // Max image size from the theme attribute, 0 if the attribute is not set
                        val typedValue = TypedValue()
                        // The attribute is resolved with references followed and converted to
                        // pixels, e.g. 120dp on a density-2 display gives 240f; toInt below
                        // truncates any fraction.
                        val imageMaxSize = if (context.theme.resolveAttribute(
                                        R.attr.nchat_message_image_image_max_size, typedValue, true)) {
                            typedValue.getDimension(context.resources.displayMetrics)
                        } else {
                            0f
                        }

                        // Clearing the drawable keeps the previous reply's thumbnail from showing
                        // while the new request loads.
                        replyImageView.setImageDrawable(null)

                        val imageRequest = ImageRequest.Builder(context)
                                .data(replyFile.uri)
                                .size(imageMaxSize.toInt())
                                .target(InputViewImageReplyTarget(this))
                                .build()

                        coilImageLoader.enqueue(imageRequest)
                    }
                    EventType.MESSAGE_ATTACHMENT_FILE -> {
                        require(reply.eventType == EventType.MESSAGE_ATTACHMENT_FILE)
                        val replyFile = reply.file!!
                        // Falls back from non-empty text to the file name, then to a default
                        // string: text "" with name "report.pdf" shows "report.pdf".
                        replyText.setTextReply(
                                reply.text.takeIf { text -> !text.isNullOrEmpty() }
                                        ?: replyFile.name
                                        ?: context.getString(R.string.nchat_reply_attach_default_text)
                        )

                        replyAttachmentView.isVisible = true
                    }
                    EventType.MESSAGE -> {
                        // Plain messages use the text as is, with no fallback.
                        replyText.setTextReply(reply.text)
                    }
                    EventType.MESSAGE_BUTTONS -> {
                        replyText.setTextReply(
                                reply.text.takeIf { text -> !text.isNullOrEmpty() }
                                        ?: context.getString(R.string.nchat_reply_buttons_text)
                        )
                    }
                    EventType.MESSAGE_LOCATION_RESPONSE -> {
                        replyText.setTextReply(
                                context.getString(R.string.nchat_reply_location_text)
                        )
                    }
                    EventType.RECORD -> {
                        replyText.setTextReply(
                                context.getString(R.string.nchat_reply_voice_message_text)
                        )
                    }
                    else -> {
                        // Unlisted event types hide the whole reply bar, although
                        // currentAttachedReply stays set to the reply.
                        replyView.isVisible = false
                    }
                }
            }
        }
        InputReplyState.Hidden -> {
            inputController.currentAttachedReply = null
            inputView?.replyView?.isVisible = false
        }
    }
}
