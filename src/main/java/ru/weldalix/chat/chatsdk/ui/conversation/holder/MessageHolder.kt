/*
 * Caches a message row's child views, each looked up once when the holder is built, so binding
 * needs no further searches. Views fetched with findViewById are optional and stay null when the
 * inflated layout lacks that id, which lets one holder serve layouts with or without avatar, name
 * or reply parts. Views fetched with requireViewById must exist, or construction throws.
 * Subclasses add their own lookups, which run after these.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.widget.ContentLoadingProgressBar

import com.sysavik.delivery.courier.R

import kotlin.jvm.JvmField

import ru.weldalix.chat.chatsdk.ui.BaseHolder

open class MessageHolder internal constructor(view: View) : BaseHolder(view) {

    val avatarImageView: ImageView? = view.findViewById(R.id.avatar)
    val operatorNameView: TextView? = view.findViewById(R.id.operator_name)
    val messageHolder: View? = view.findViewById(R.id.message_holder)
    val rootContainer: View? = view.findViewById(R.id.root_container)
    /**
     * Exposed as a plain JVM field, so Java callers read it without a getter.
     */
    @JvmField
    val messageText: TextView = view.requireViewById(R.id.message_text)
    val messageTimestamp: TextView = view.requireViewById(R.id.message_timestamp)
    val statusImageView: ImageView = view.requireViewById(R.id.message_status)

    //Reply
    val replyHolder: View? = view.findViewById(R.id.reply_bubble_layout)
    /**
     * The three reply containers are separate optional lookups; a layout may hold any of them, and
     * each absent one is null.
     */
    val replyTextHolder: View? = view.findViewById(R.id.nchat_chat_text_reply_view_stab)
    val replyImageHolder: View? = view.findViewById(R.id.nchat_chat_image_reply_view_stab)
    val replyAttachHolder: View? = view.findViewById(R.id.nchat_chat_reply_attachment_view_stab)

    //Simple Reply
    val replySimpleTextMessage: TextView? = view.findViewById(R.id.nchat_chat_reply_message_text)
    val replySimpleOperatorName: TextView? = view.findViewById(R.id.nchat_reply_operator_name)

    //Reply Image
    val replyImageTextMessage: TextView? = view.findViewById(R.id.nchat_chat_reply_image_message_text)
    val replyImageOperatorName: TextView? = view.findViewById(R.id.nchat_reply_image_operator_name)
    /**
     * Null when the layout has no reply image part, so callers must check before loading an image
     * into it.
     */
    val replyAttachmentImage: ImageView? = view.findViewById(R.id.reply_attachment_image)
    val replyImageWrapper: CardView? = view.findViewById(R.id.reply_image_wrapper)
    val replyImageAttachmentProgress: ContentLoadingProgressBar? = view.findViewById(R.id.reply_attachment_image_progress)

    //Reply Attachment
    val replyAttachTextMessage: TextView? = view.findViewById(R.id.nchat_chat_reply_attach_message_text)
    val replyAttachOperatorName: TextView? = view.findViewById(R.id.nchat_reply_attach_operator_name)
    val replyAttachmentImageLoadError: ImageView? = view.findViewById(R.id.reply_attachment_image_loading_failed)
}
