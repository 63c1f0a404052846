/*
 * Sets the delivery-status marker icon for a message. Each marker drawable is resolved once from
 * theme attributes at construction, and any of them may be null if the theme lacks that attribute.
 * For a FakeEvent, bind shows the failed or pending marker. Otherwise read outranks delivered,
 * which outranks sent.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.model.event.ChatEvent
import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import ru.weldalix.chat.chatsdk.util.ThemeUtils

class ChatEventStatusBinder(context: Context) {

    val pendingDrawable: Drawable? = ThemeUtils.getDrawableFromTheme(R.attr.nchat_message_pending_marker, context)
    val sentDrawable: Drawable? = ThemeUtils.getDrawableFromTheme(R.attr.nchat_message_sent_marker, context)
    val deliveredDrawable: Drawable? = ThemeUtils.getDrawableFromTheme(R.attr.nchat_message_delivered_marker, context)
    val readDrawable: Drawable? = ThemeUtils.getDrawableFromTheme(R.attr.nchat_message_read_marker, context)
    val failedDrawable: Drawable? = ThemeUtils.getDrawableFromTheme(R.attr.nchat_message_failed_marker, context)

    /**
     * When the chosen drawable is null, the ImageView is left untouched. A recycled view can
     * therefore keep its previous icon and visibility.
     */
    fun bind(chatEvent: ChatEvent, imageView: ImageView) {
        val isRead = chatEvent.readTimestamp != null
        // isDelivered is false whenever the message is read, so a message with both timestamps set
        // shows the read marker. With neither set, it falls through to sent.
        val isDelivered = !isRead && chatEvent.deliverTimestamp != null
        // This check comes first, so a FakeEvent's read and deliver timestamps never affect its
        // marker.
        if (chatEvent is FakeEvent) {
            if (chatEvent.isFailed) {
                if (failedDrawable != null) {
                    imageView.visibility = View.VISIBLE
                    imageView.setImageDrawable(failedDrawable)
                }
            } else if (pendingDrawable != null) {
                imageView.visibility = View.VISIBLE
                imageView.setImageDrawable(pendingDrawable)
            }
        } else {
            val resultDrawable = when {
                isRead -> readDrawable
                isDelivered -> deliveredDrawable
                else -> sentDrawable
            }
            if (resultDrawable != null) {
                imageView.visibility = View.VISIBLE
                imageView.setImageDrawable(resultDrawable)
            }
        }
    }
}
