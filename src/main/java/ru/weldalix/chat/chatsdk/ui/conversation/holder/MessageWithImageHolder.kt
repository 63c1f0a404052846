/*
 * Adds the image attachment views to the message holder: the image, a load-failed indicator, two
 * wrapper layouts and a loading progress bar. Each one is fetched with requireViewById, so a
 * layout missing any of these ids makes construction throw.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder

import android.view.View
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar

import com.sysavik.delivery.courier.R

class MessageWithImageHolder internal constructor(view: View) : MessageHolder(view) {
    val messageAttachmentImage: ImageView = view.requireViewById(R.id.message_attachment_image)
    val messageAttachmentImageLoadingFailed: ImageView = view.requireViewById(R.id.message_attachment_image_loading_failed)
    val messageImageWrapper: CardView = view.requireViewById(R.id.message_image_wrapper_card_view)
    val messageImageWrapperConstraintLayout: ConstraintLayout = view.requireViewById(R.id.message_image_wrapper_constraint_layout)
    val imageAttachmentProgress: ContentLoadingProgressBar = view.requireViewById(R.id.message_attachment_image_progress)
}
