/*
 * Coil image target for the operator avatar: a loaded drawable goes into the inner image view, and
 * a failed load hides the outer avatar view.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import coil.target.Target

internal class OperatorAvatarTarget(
    private val operatorAvatar: ImageView,
    private val operatorAvatarImage: ImageView,
): Target {
    /**
     * The placeholder is ignored, so the view keeps its current image while loading.
     */
    override fun onStart(placeholder: Drawable?) {
    }

    override fun onSuccess(result: Drawable) {
        operatorAvatarImage.setImageDrawable(result)
    }

    override fun onError(error: Drawable?) {
        operatorAvatar.visibility = View.GONE
    }
}
