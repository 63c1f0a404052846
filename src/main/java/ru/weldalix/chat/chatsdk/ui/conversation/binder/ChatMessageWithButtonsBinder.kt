/*
 * Binds operator chat messages that carry a list of buttons into a reusable message holder,
 * building on the common message binding done by `ChatMessageBinder`. Two theme attributes are
 * read once at construction: a button-count threshold and a horizontal-layout flag.
 * `newViewHolder` uses the flag to decide whether the horizontal container stub is inflated.
 * `bindViewHolder` clears both containers, then adds either one `Button` per entry or a single
 * dropdown button that hands the whole list to a listener. It also wires a long press on the root
 * container to a callback given window coordinates.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.content.Context
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button

import androidx.annotation.LayoutRes

import coil.ImageLoader

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.fragment.DropdownButtonListClickListener
import ru.weldalix.chat.chatsdk.fragment.MessageContainerLongClickListener
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageButton
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithButtons
import ru.weldalix.chat.chatsdk.ui.conversation.ButtonClickListener
import ru.weldalix.chat.chatsdk.ui.conversation.MessageWithButtonsListener
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageHolder
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageWithButtonsHolder

class ChatMessageWithButtonsBinder(
    context: Context,
    imageLoader: ImageLoader,
    config: Config,
    private val buttonClickListener: ButtonClickListener,
    private val dropdownButtonListClickListener: DropdownButtonListClickListener,
    showDateTime: Boolean,
    showOperator: Boolean,
    showOperatorAvatar: Boolean,
    onMessageContainerLongClick: MessageContainerLongClickListener,
    dateTimeFormat: MessageWithButtonsListener
) : ChatMessageBinder(
    context = context,
    coilImageLoader = imageLoader,
    config = config,
    fromOperator = true,
    isTimeStatusInsideBubble = showDateTime,
    isOperatorNameInsideBubble = showOperator,
    areMessagesGroupedByDate = showOperatorAvatar,
    onMessageContainerLongClick = onMessageContainerLongClick,
    setReplyMessageFocused = dateTimeFormat
) {

    /**
     * Largest button count still shown inline. It is 0 when the theme lacks the attribute, so in
     * that case any non-empty list goes to the dropdown.
     */
    private val numberButtonsInDropdownList: Int
    /**
     * True only when the attribute resolves and its data is non-zero. It is fixed at construction,
     * so holders made by `newViewHolder` and the branch taken in `bindViewHolder` always agree.
     */
    private val buttonsInMessageArrangementHorizontal: Boolean
    private val layoutInflater = LayoutInflater.from(context)

    init {
        context.theme.apply {
            val typedValue = TypedValue()
            numberButtonsInDropdownList = when (resolveAttribute(R.attr.nchat_number_buttons_into_message_dropdown_list, typedValue, true)) {
                true -> typedValue.data
                else -> 0
            }
            val typedValue2 = TypedValue()
            buttonsInMessageArrangementHorizontal = resolveAttribute(R.attr.nchat_horizontal_arrangement_buttons_into_message, typedValue2, true) && typedValue2.data != 0
        }
    }

    override fun bindViewHolder(holder: MessageHolder, message: ChatMessage, position: Int) {
        super.bindViewHolder(holder, message, position)
        holder as MessageWithButtonsHolder
        val buttonsMessage = message as ChatMessageWithButtons

        // Holders are reused across messages, so without clearing, buttons from the previously
        // bound message would pile up in the containers.
        holder.verticalButtonsHolder.removeAllViews()
        holder.horizontalButtonsHolder?.removeAllViews()

        val buttons = buttonsMessage.buttonList.orEmpty()
        if (buttons.isNotEmpty()) {
            val messageId = buttonsMessage.id
            // Example: with a threshold of 4, a message with 3 buttons gets inline buttons, and
            // one with 5 gets a single dropdown button.
            if (buttons.size <= numberButtonsInDropdownList) {
                if(buttonsInMessageArrangementHorizontal) {
                    // Without a horizontal holder nothing more is bound, including the long-press handling
                    val horizontalButtonsHolder = holder.horizontalButtonsHolder ?: return
                    inflateCommonButtons(horizontalButtonsHolder, R.layout.nchat_in_message_horizontal_button, buttons, messageId)
                } else {
                    inflateCommonButtons(holder.verticalButtonsHolder, R.layout.nchat_in_message_vertical_button, buttons, messageId)
                }
            } else {
                // Inflating with the parent but without attaching gives the view the parent's
                // layout params, and `addView` then attaches it exactly once.
                val dropdownButtonHolder = layoutInflater.inflate(R.layout.nchat_dropdown_list_button, holder.verticalButtonsHolder, false).apply {
                    setOnClickListener { dropdownButtonListClickListener.invoke(messageId, buttons) }
                }
                holder.verticalButtonsHolder.addView(dropdownButtonHolder)
            }
        }

        // A new detector is built on every bind so that its listener captures the current holder
        // and message.
        val gestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

                // Returning true from `onDown` keeps the detector tracking the gesture; otherwise
                // it would not go on to report a long press.
                override fun onDown(ev: MotionEvent): Boolean {
                    return true
                }

                override fun onLongPress(ev: MotionEvent) {
                    // Event coordinates are relative to the container, so its window offset is
                    // added. Example: a container at (20, 300) touched at (5, 10) reports (25,
                    // 310).
                    val viewPos = intArrayOf(0, 0)
                    holder.rootContainer?.getLocationInWindow(viewPos)
                    onMessageContainerLongClick?.invoke(
                        buttonsMessage,
                        ev.x + viewPos[0],
                        ev.y + viewPos[1]
                    )
                }
            })
        holder.rootContainer?.setOnTouchListener { v, event ->
            when {
                gestureDetector.onTouchEvent(event) -> true
                // An `ACTION_UP` that the detector does not consume is turned into `performClick`,
                // so ordinary click handling still runs.
                event.action == MotionEvent.ACTION_UP -> {
                    v.performClick()
                }
                else -> false
            }
        }
    }

    private fun inflateCommonButtons(
        parent: ViewGroup,
        @LayoutRes buttonLayoutRes:Int,
        buttons: List<ChatMessageButton>,
        messageId: Long
    ) {
        // Buttons are added in list order. The layout's root must be a `Button`, or the cast
        // fails.
        buttons.forEach { button ->
            layoutInflater.inflate(buttonLayoutRes, parent, false)
                .let { view ->
                    (view as Button).run {
                        text = button.text
                        setOnClickListener {
                            // Each click reports the message id together with that button's own
                            // text, value and url.
                            buttonClickListener(
                                messageId,
                                button.text,
                                button.value,
                                button.url
                            )
                        }
                        parent.addView(this)
                    }
                }
        }
    }

    override fun newViewHolder(parent: ViewGroup): MessageHolder {
        return layoutInflater.inflate(R.layout.nchat_item_chat_message_buttons, parent, false).run {
            inflateTimeStatusView(this)
            inflateOperatorNameView(this)
            // The stub is inflated only in horizontal mode; otherwise the horizontal container may
            // be absent, which `bindViewHolder` tolerates.
            if(buttonsInMessageArrangementHorizontal) {
                val stub = findViewById<ViewStub>(R.id.horizontal_buttons_holder)
                stub?.inflate()
            }
            MessageWithButtonsHolder(this)
        }
    }
}
