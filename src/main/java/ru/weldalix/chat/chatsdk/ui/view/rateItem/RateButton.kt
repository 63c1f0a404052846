/*
 * Toggle view that inflates its own layout and shows a like or unlike drawable according to
 * isChecked. The constructor reads both icons and the enabled and liked defaults from XML
 * attributes, then registers the view as its own click listener. A click toggles the state only
 * while enabledState is true, then notifies the OnLikeListener. setLiked changes the state and the
 * icon without notifying.
 */
package ru.weldalix.chat.chatsdk.ui.view.rateItem

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.sysavik.delivery.courier.R

import kotlin.jvm.JvmOverloads

import com.sysavik.delivery.courier.R.styleable
import ru.weldalix.chat.chatsdk.ui.view.rating.rateItem.OnLikeListener

class RateButton @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
        FrameLayout(context, attrs), View.OnClickListener {

    /**
     * Nullable because findViewById returns null when the layout has no R.id.icon; in that case
     * every icon update is skipped.
     */
    private val icon: ImageView?
    var isChecked = false
    /**
     * Set through the overridden setEnabled; onClick ignores clicks while it is false.
     */
    private var enabledState: Boolean = false
    private var likeListener: OnLikeListener? = null
    private var likeDrawable: Drawable? = null
    private var unLikeDrawable: Drawable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.nchat_rate_button_view, this, true)
        icon = findViewById(R.id.icon)
        context
            .obtainStyledAttributes(attrs, styleable.RateButton, 0, 0)
            .let { attributes ->
                likeDrawable = getDrawableResource(attributes, context, styleable.RateButton_nchat_rate_like_icon)
                    ?.also { likeDrawable ->
                        setLikeDrawable(likeDrawable)
                    }
                unLikeDrawable = getDrawableResource(attributes, context, styleable.RateButton_nchat_rate_unlike_icon)
                    ?.also { unLikeDrawable ->
                        setUnlikeDrawable(unLikeDrawable)
                    }
                // Goes through the overridden setEnabled, so a missing attribute leaves clicks
                // enabled.
                isEnabled = attributes.getBoolean(styleable.RateButton_nchat_rate_enabled, true)
                // Runs after both drawables are read, so the icon it picks is already loaded. The
                // listener is not called here.
                setLiked(attributes.getBoolean(styleable.RateButton_nchat_rate_liked, false))
                setOnClickListener(this)
                // Recycled only after every attribute above has been read.
                attributes.recycle()
            }
    }

    private fun setLikeDrawable(likeDrawable: Drawable) {
        this.likeDrawable = likeDrawable
        if (isChecked) {
            icon?.setImageDrawable(likeDrawable)
        }
    }

    private fun setUnlikeDrawable(unLikeDrawable: Drawable) {
        this.unLikeDrawable = unLikeDrawable
        if (!isChecked) {
            icon?.setImageDrawable(unLikeDrawable)
        }
    }

    override fun onClick(v: View) {
        // Toggling and notifying happen only when enabled; RateBar relies on this path to fill
        // stars from code.
        if (enabledState) {
            isChecked = !isChecked
            icon?.let {
                if (isChecked) {
                    it.setImageDrawable(likeDrawable)
                } else {
                    it.setImageDrawable(unLikeDrawable)
                }
            }
            if (isChecked) {
                likeListener?.liked(this)
            } else {
                likeListener?.disliked(this)
            }
        }
    }

    /**
     * Only records the flag that onClick checks; the superclass method is not called.
     */
    override fun setEnabled(enabled: Boolean) {
        enabledState = enabled
    }

    fun setLiked(status: Boolean) {
        if (status) {
            isChecked = true
            icon?.setImageDrawable(likeDrawable)
        } else {
            isChecked = false
            icon?.setImageDrawable(unLikeDrawable)
        }
    }

    fun setOnLikeListener(likeListener: OnLikeListener) {
        this.likeListener = likeListener
    }

    private fun getDrawableResource(typedArray: TypedArray, context: Context, attributeIndex: Int): Drawable? {
        // An unset attribute yields the -1 default, so the caller gets null and leaves the current
        // icon as it is.
        val resource = typedArray.getResourceId(attributeIndex, -1)
        return if (-1 != resource) context.getDrawable(resource) else null
    }
}
