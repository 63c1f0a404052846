/*
 * A Coil target that puts a loaded reply image into the InputView's replyImageView and hides its
 * progress bar. On failure it shows the icon that the theme gives for the loading-failed
 * attribute.
 */
package ru.weldalix.chat.chatsdk.ui.inputview

import android.graphics.drawable.Drawable
import android.util.TypedValue
import coil.target.Target
import com.sysavik.delivery.courier.R

class ReplyImageTarget(
    private val view: InputView
) : Target {
    /**
     * The placeholder is ignored.
     */
    override fun onStart(placeholder: Drawable?) = Unit

    override fun onSuccess(result: Drawable) {
        view.replyImageView.setImageDrawable(result)
        view.replyImageProgressBar.hide()
    }

    override fun onError(error: Drawable?) {
        view.replyImageProgressBar.hide()
        val context = view.context
        val value = TypedValue()
        view.replyImageView.setImageDrawable(
            if (context.theme.resolveAttribute(R.attr.nchat_message_image_image_loading_failed_icon, value, true)) {
                context.getDrawable(value.resourceId)
            } else {
                null
            }
        )
    }
}
