/*
 * Wraps one input field with a title and an error message in a LinearLayout. Child views are
 * looked up in onFinishInflate, so the view must be inflated from a layout holding those ids
 * before any setter is called. The input itself is inflated later into the input wrapper.
 * attributeKey and attachView are only stored here for callers.
 */
package ru.weldalix.chat.chatsdk.ui.internal

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.VisibleForTesting

import com.sysavik.delivery.courier.R

class ChatAttributeWrapperView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    @VisibleForTesting
    lateinit var errorView: TextView
        private set

    @VisibleForTesting
    lateinit var titleView: TextView
        private set

    @VisibleForTesting
    lateinit var errorWrapper: ViewGroup
        private set

    @VisibleForTesting
    lateinit var inputWrapper: ViewGroup
        private set

    var attributeKey: String? = null

    var inputView: View? = null
        private set

    var attachView: ColorableImageButton? = null

    fun setError(error: String?) {
        // A null or empty error hides the whole error area and clears its text; any other text
        // shows the area.
        if (!TextUtils.isEmpty(error)) {
            errorWrapper.visibility = View.VISIBLE
            errorView.text = error
        }
        else {
            errorWrapper.visibility = View.GONE
            errorView.text = ""
        }
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setSpannableTitle(title: SpannableStringBuilder?) {
        titleView.setText(title, TextView.BufferType.SPANNABLE)
    }

    fun inflateInputView(layout: Int) {
        // This view is passed as parent only to supply layout params, then the input is added to
        // inputWrapper. Each call adds another view, and inputView points to the newest one.
        inputView = LayoutInflater.from(context).inflate(layout, this, false)
        inputWrapper.addView(inputView)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        errorView = requireViewById(R.id.error_text)
        titleView = requireViewById(R.id.chat_attribute_title)
        errorWrapper = requireViewById(R.id.error_wrapper)
        inputWrapper = requireViewById(R.id.input_wrapper)
    }
}
