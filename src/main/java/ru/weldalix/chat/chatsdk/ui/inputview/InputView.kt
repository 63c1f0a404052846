/*
 * A chat input bar built as a LinearLayout: it inflates its layout, binds the child views and
 * routes clicks and text edits to lateinit callbacks that the owner must assign before the user
 * interacts, or Kotlin throws on access. The send button is shown only while the text is non-blank
 * or an attachment is selected. Both text edits and handleAttachSelected go through
 * toggleSendOrRecordButton, which compares needShowSendButton before and after the state update
 * and animates the button only when the answer flips. The reply preview row starts hidden and is
 * hidden again when the reply is cancelled.
 */
package ru.weldalix.chat.chatsdk.ui.inputview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.LifecycleCoroutineScope
import coil.ImageLoader
import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.fragment.ChatConversationFragmentInitInputViewLambda1_6_1
import ru.weldalix.chat.chatsdk.ui.common.SimpleAnimatorListener
import ru.weldalix.chat.chatsdk.util.ext.isTrimmedTextEmpty

open class InputView(
    context: Context,
    val coilImageLoader: ImageLoader
) : LinearLayout(context) {

    lateinit var attach: ImageButton
    lateinit var input: EditText
    lateinit var send: ImageButton
    lateinit var messageReplyContent: LinearLayout
    lateinit var cancelReply: ImageView
    lateinit var replyView: LinearLayout
    lateinit var operatorName: TextView
    lateinit var replyText: TextView
    lateinit var replyAttachmentView: ImageView
    lateinit var replyImageWrapper: CardView
    lateinit var replyImageView: ImageView
    lateinit var replyImageProgressBar: ContentLoadingProgressBar

    lateinit var scrollToBottomCallback: () -> Unit
    var isAttachSelected: Boolean = false
    lateinit var onAttachClickListener: View.OnClickListener
    lateinit var onSendButtonClickListener: () -> Unit
    lateinit var onReplyContentClickListener: () -> Unit
    lateinit var onCancelReplyClickListener: () -> Unit
    lateinit var onTextChangeListener: (text: String) -> Unit
    var isInputTextEmpty: Boolean = true
    lateinit var checkAndRequestMicrophonePermission: () -> Boolean

    /**
     * Inflation must run before initViews, because requireViewById throws if a child is missing;
     * overrides of these open methods run before a subclass's own property initializers.
     */
    init {
        inflateLayout(context)
        initViews(context)
        setupViewsListeners()
    }

    open fun inflateLayout(context: Context) {
        LayoutInflater.from(context)
            .inflate(R.layout.nchat_input_view_default, this, true)
    }

    open fun initViews(context: Context) {
        attach = requireViewById(R.id.attach)
        input = requireViewById(R.id.input_text)
        send = requireViewById(R.id.send)
        messageReplyContent = requireViewById(R.id.reply_message_content)
        cancelReply = requireViewById(R.id.nchat_chat_reply_cancel_icon)
        replyView = requireViewById(R.id.reply_linear_layout)
        operatorName = requireViewById(R.id.reply_operator_name)
        replyText = requireViewById(R.id.nchat_chat_reply_message_text)
        replyAttachmentView = requireViewById(R.id.nchat_chat_reply_attachment)
        replyImageWrapper = requireViewById(R.id.reply_image_wrapper)
        replyImageView = requireViewById(R.id.reply_attachment_image)
        replyImageProgressBar = requireViewById(R.id.reply_attachment_image_progress)

        // The button starts collapsed and GONE, matching the initial state (no attachment, empty
        // text), so the first show animation grows it from zero.
        send.alpha = 0f
        send.scaleX = 0f
        sendButtonVisibility(false)
        attach.setOnClickListener { v -> onAttachClickListener.onClick(v) }
        cancelReply.setOnClickListener {
            onCancelReplyClickListener()
            // The owner is notified before the row is hidden.
            replyView.visibility = GONE
        }
        messageReplyContent.setOnClickListener { onReplyContentClickListener() }
        replyAttachmentView.setOnClickListener { onReplyContentClickListener() }
        replyImageView.setOnClickListener { onReplyContentClickListener() }
        replyView.visibility = GONE
    }

    open fun setupViewsListeners() {
        send.setOnClickListener { onSendButtonClickListener() }

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // Stored as isInputTextEmpty inside updateAttrs, so the before/after comparison
                // sees the change; typing "a" into an empty field with no attachment turns
                // need-show from false to true and animates in, while typing "ab" after it leaves
                // it true and animates nothing.
                val isTextBlank: Boolean = text.isTrimmedTextEmpty()

                toggleSendOrRecordButton(
                    updateAttrs = {
                        isInputTextEmpty = isTextBlank
                    },
                    onShowSendButtonChanged = { animateSendButton(it) }
                )

                // The listener receives the untrimmed text, after the send button state has been
                // updated.
                onTextChangeListener(text)
            }
        })
    }

    /**
     * Hook for subclasses; the base view ignores both arguments.
     */
    open fun setupShowcaseBlockedObserver(
        lifecycleScope: LifecycleCoroutineScope,
        chatConversationFragmentInitInputViewCallback:
        ChatConversationFragmentInitInputViewLambda1_6_1
    ) {
        // do nothing
    }

    open fun needShowSendButton(): Boolean {
        return isAttachSelected || !isInputTextEmpty
    }

    open fun handleAttachSelected(isSelected: Boolean) {
        // Repeating the current selection is a no-op.
        if (isAttachSelected == isSelected) {
            return
        }

        toggleSendOrRecordButton(
            updateAttrs = { isAttachSelected = isSelected },
            onShowSendButtonChanged = { animateSendButton(it) }
        )
    }

    // Applies the update and reports only when the need to show the send button has changed
    fun toggleSendOrRecordButton(
        updateAttrs: () -> Unit,
        onShowSendButtonChanged: (showSendButton: Boolean) -> Unit
    ) {
        val oldNeedShowSendButton = needShowSendButton()
        updateAttrs()
        val newNeedShowSendButton = needShowSendButton()
        if (oldNeedShowSendButton != newNeedShowSendButton) {
            onShowSendButtonChanged(newNeedShowSendButton)
        }
    }

    fun animateSendButton(showSendButton: Boolean) {
        // This cancels only the button's ViewPropertyAnimator; the AnimatorSet below animates the
        // alpha and scaleX properties directly.
        send.animate().cancel()

        val animatorSet = AnimatorSet()
        if (showSendButton) {
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(send, "alpha", 1f),
                ObjectAnimator.ofFloat(send, "scaleX", 1f)
            )
            // When showing, the button becomes VISIBLE at the start so the growth is seen; when
            // hiding, it becomes GONE only at the end, so the shrink plays out first.
            animatorSet.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    sendButtonVisibility(true)
                }

                override fun onAnimationEnd(animation: Animator) {
                    sendButtonVisibility(true)
                }
            })
        } else {
            animatorSet.playTogether(
                ObjectAnimator.ofFloat(send, "alpha", 0f),
                ObjectAnimator.ofFloat(send, "scaleX", 0f)
            )
            animatorSet.addListener(object : SimpleAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    sendButtonVisibility(false)
                }
            })
        }
        // 100 ms for both directions.
        animatorSet.duration = 100
        animatorSet.start()
    }

    fun sendButtonVisibility(needShow: Boolean) {
        if (needShow) {
            send.visibility = VISIBLE
        } else {
            send.visibility = GONE
        }
    }

    open fun setInputPlaceholder(placeholder: String?) {
        // A null or empty placeholder keeps the existing hint.
        if (!placeholder.isNullOrEmpty()) {
            input.hint = placeholder
        }
    }

    open fun setText(text: String?) {
        // Writing only on a real difference avoids resetting the cursor and re-firing the
        // TextWatcher; a null argument never equals the current string, even an empty one, so it
        // is always written.
        if ((input.text?.toString() ?: "") != text) {
            input.setText(text)
        }
    }

    companion object {
        @JvmStatic
        fun TextView.setTextReply(text: String?) {
            val view = this
            view.text = text ?: ""
            view.visibility =
                if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }
}
