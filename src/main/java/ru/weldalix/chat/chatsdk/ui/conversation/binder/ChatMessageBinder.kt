/*
 * Binds chat text messages into list items, with optional avatar, operator name, time with
 * delivery status, and a preview of the message being replied to. newViewHolder picks the layout
 * for the message direction and inflates the time and name stubs before building the
 * MessageHolder, so the views those stubs hold are already in the tree. bindViewHolder then fills
 * every part in turn, resetting the reply blocks first because holders are reused between rows.
 * The only state kept across binds is replyImageRequests, which ties each holder to its pending
 * reply-image load so a rebind can cancel it.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.sysavik.delivery.courier.R
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.EventType
import ru.weldalix.chat.chatsdk.model.reply.Reply
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageHolder
import ru.weldalix.chat.chatsdk.util.SquareCropTransformation
import ru.weldalix.chat.chatsdk.util.ext.trySetMovementMethod

/**
 * Класс поведения отображения текстовых сообщений-событий чата.
 *
 * @param context контекст, необходимый для работы методов привязки данных.
 * @param coilImageLoader загрузчик изображений.
 * @param config конфигурация.
 * @param fromOperator флаг, обозначающий, что сообщение направлено от оператора к клиенту.
 * @param isTimeStatusInsideBubble флаг, обозначающий, что время и статус отображаются внутри облака сообщения.
 * @param isOperatorNameInsideBubble флаг, обозначающий, что имя оператора отображается внутри облака сообщения.
 * @param areMessagesGroupedByDate флаг, обозначающий, что сообщения сгруппированы по дате.
 * @param onMessageContainerLongClick метод, вызываемый при долгом нажатии на элемент списка
 * и содержащий в себе позицию долгого нажатия в оконной системе координат.
 * @param setReplyMessageFocused функция, вызываемая при нажатии на блок ответа
 * с ответом, на который ссылается сообщение.
 */
open class ChatMessageBinder(
    context: Context,
    private val coilImageLoader: ImageLoader,
    val config: Config,
    val fromOperator: Boolean,
    private val isTimeStatusInsideBubble: Boolean,
    private val isOperatorNameInsideBubble: Boolean,
    private val areMessagesGroupedByDate: Boolean,
    val onMessageContainerLongClick: ((ChatMessage, Float, Float) -> Unit)?,
    private val setReplyMessageFocused: ((Reply) -> Unit)?,
) : BaseConversationBinder<MessageHolder, ChatMessage>() {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the inherited
     * context is set before statusBinder below is built; bindViewHolder reads this.context rather
     * than the constructor parameter.
     */
    init {
        this.context = context
    }

    private val statusBinder: ChatEventStatusBinder = ChatEventStatusBinder(context)
    private val messageTimestampBinder = ChatDateTimestampBinder()
    /**
     * Keyed weakly by holder, so an entry goes away once its holder is collected; each holder
     * keeps at most one reply-image request, replaced or cancelled on every bind so a late result
     * from an earlier message cannot land in a reused view.
     */
    private val replyImageRequests = WeakHashMap<MessageHolder, Disposable>()

    companion object {
        @JvmStatic
        fun setTextReply(replyTextMessage: TextView, message: String?) {
            // A null message becomes empty text, and both null and "" hide the view instead of
            // leaving a blank line.
            replyTextMessage.text = message ?: ""
            replyTextMessage.visibility = if (message.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        @JvmStatic
        fun showTextReply(holder: MessageHolder, textMessage: String?, operatorName: String?) {
            // Used for every reply type that has no image or file block; the text block is shown,
            // while each line inside it is hidden when its string is null or empty.
            holder.replyTextHolder?.visibility = View.VISIBLE
            holder.replySimpleTextMessage?.let { setTextReply(it, textMessage) }
            holder.replySimpleOperatorName?.let { setTextReply(it, operatorName) }
        }
    }

    override fun newViewHolder(parent: ViewGroup): MessageHolder {
        val inflatedChild = LayoutInflater.from(parent.context).inflate(
            if (fromOperator) {
                R.layout.nchat_item_chat_message_text_from_operator
            } else {
                R.layout.nchat_item_chat_message_text_to_operator
            },
            parent,
            false,
        )

        // Which stub is inflated depends on the bubble flags, so one item layout serves both the
        // inside and outside placements.
        inflateTimeStatusView(inflatedChild)
        inflateOperatorNameView(inflatedChild)

        return MessageHolder(inflatedChild)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindViewHolder(holder: MessageHolder, data: ChatMessage, position: Int) {
        val context = this.context
        val replyHolder = holder.replyHolder
        val replyImageHolder = holder.replyImageHolder
        val replyAttachHolder = holder.replyAttachHolder
        // A repeated operator with an avatar URL gets INVISIBLE, not GONE, so the bubble keeps the
        // avatar column; with no URL the avatar is GONE whether or not the operator repeats. The
        // request URL is config.apiHost with the account's path appended directly, and a failed
        // load hides the view.
        holder.avatarImageView?.let { avatarView ->
            val url = data.account?.avatarUrl
            val isAvatarRendered = !url.isNullOrEmpty()
            if (data.isSameOperatorAgain && isAvatarRendered) {
                avatarView.isInvisible = true
            } else {
                if (isAvatarRendered) {
                    avatarView.visibility = View.VISIBLE
                    coilImageLoader.enqueue(
                        ImageRequest.Builder(context)
                            .data("${config.apiHost}$url")
                            .transformations(CircleCropTransformation())
                            .target(
                                onSuccess = { result ->
                                    avatarView.setImageDrawable(result)
                                },
                                onError = {
                                    avatarView.visibility = View.GONE
                                },
                            )
                            .build(),
                    )
                } else {
                    avatarView.visibility = View.GONE
                }
            }
        }
        holder.operatorNameView?.let { nameView ->
            if (data.isSameOperatorAgain || data.account == null || data.account.showName == null) {
                nameView.visibility = View.GONE
            } else {
                nameView.visibility = View.VISIBLE
                nameView.text = data.account.showName
            }
        }
        val text = data.text
        if (data.isHtml) {
            // Auto-linking is switched off for HTML so the TextView does not run its own link
            // detection over the spans that HtmlHelper.linkifyHtml produced.
            holder.messageText.autoLinkMask = 0
            holder.messageText.text = HtmlHelper.linkifyHtml(text)
        } else {
            // If setting the text with Linkify.ALL throws IllegalStateException, the text is set
            // again as plain text with no auto-links, so the message still shows.
            try {
                holder.messageText.apply {
                    autoLinkMask = Linkify.ALL
                    this.text = text
                }
            } catch (illegalStateException: IllegalStateException) {
                holder.messageText.autoLinkMask = 0
                holder.messageText.text = text
            }
        }

        if (fromOperator) {
            // Operator messages never show a delivery status; only outgoing ones go through
            // statusBinder.
            holder.statusImageView.visibility = View.GONE
        } else {
            statusBinder.bind(data, holder.statusImageView)
        }

        // Relative date-time for past days unless messages are grouped by date, otherwise time only
        val time = data.eventTimestamp.time
        holder.messageTimestamp.text = if (!DateUtils.isToday(time) && !areMessagesGroupedByDate) {
            DateUtils.getRelativeDateTimeString(
                context,
                time,
                DateUtils.DAY_IN_MILLIS,
                DateUtils.WEEK_IN_MILLIS,
                DateUtils.FORMAT_SHOW_TIME,
            ).toString()
        } else {
            // Passing the same start and end gives a single point in time, so only the clock time
            // is printed; a fresh Formatter is built on every bind.
            DateUtils.formatDateRange(
                context,
                Formatter(StringBuilder(50), Locale.getDefault()),
                time,
                time,
                DateUtils.FORMAT_SHOW_TIME,
                TimeZone.getDefault().id,
            ).toString()
        }
        // Holders are recycled, so the reply strip and every reply block are hidden first; only a
        // reply shows the strip, and the branch below for its type shows one block again.
        replyHolder?.isVisible = false
        holder.replyTextHolder?.isVisible = false
        replyImageHolder?.isVisible = false
        replyAttachHolder?.isVisible = false
        // Cancels any reply-image load still running for this holder from its previous message
        // before a new one may start.
        replyImageRequests.remove(holder)?.dispose()
        val reply = data.reply
        // A reply whose direction is NONE is treated as no reply, so the strip stays hidden.
        if (reply != null && reply.direction != ChatDialogEventDirection.NONE) {
            replyHolder?.isVisible = true
            // For TO_VISITOR replies the name comes from this message's own account, falling back
            // to the default operator string; any other direction uses the default user name.
            val operatorName = if (reply.direction == ChatDialogEventDirection.TO_VISITOR) {
                data.account?.showName ?: context.getString(R.string.nchat_reply_operator_default_name)
            } else {
                context.getString(R.string.nchat_reply_user_default_name)
            }
            when (reply.eventType) {
                EventType.MESSAGE_ATTACHMENT_IMAGE -> {
                    val replyImageAttachmentProgress = holder.replyImageAttachmentProgress

                    require(reply.eventType == EventType.MESSAGE_ATTACHMENT_IMAGE)
                    reply.file?.let { file ->
                        val imageUrl = file.uri ?: return@let
                        replyImageHolder?.visibility = View.VISIBLE
                        holder.replyImageWrapper?.visibility = View.VISIBLE
                        // Progress is shown and any earlier error icon and drawable are cleared,
                        // since the view may still hold the previous message's image.
                        replyImageAttachmentProgress?.isVisible = true
                        replyImageAttachmentProgress?.show()
                        holder.replyAttachmentImageLoadError?.isVisible = false
                        holder.replyAttachmentImage?.setImageDrawable(null)
                        val typedValue = TypedValue()
                        // The target size comes from the theme attribute
                        // nchat_message_image_image_max_size in pixels, or 0.0 when the theme does
                        // not define it; toInt truncates it, so 120.7 becomes 120.
                        val maxWidth = if (context.theme.resolveAttribute(
                                R.attr.nchat_message_image_image_max_size,
                                typedValue,
                                true,
                            )
                        ) {
                            typedValue.getDimension(context.resources.displayMetrics)
                        } else {
                            0.0f
                        }
                        // A failure to enqueue is logged and hides the progress; the caption and
                        // name below are still set.
                        try {
                            // The returned Disposable is stored so the next bind of this holder
                            // can cancel it; the callbacks read holder fields when they fire.
                            replyImageRequests[holder] = coilImageLoader.enqueue(
                                ImageRequest.Builder(context)
                                    .data(imageUrl)
                                    .size(maxWidth.toInt())
                                    .transformations(SquareCropTransformation())
                                    .target(
                                        onSuccess = { result ->
                                            holder.replyAttachmentImage?.setImageDrawable(result)
                                            holder.replyImageAttachmentProgress?.hide()
                                            holder.replyAttachmentImageLoadError?.isVisible = false
                                        },
                                        onError = {
                                            holder.replyImageAttachmentProgress?.hide()
                                            holder.replyAttachmentImageLoadError?.isVisible = true
                                        },
                                    )
                                    .build(),
                            )
                        } catch (e: Exception) {
                            Log.w(ChatMessageBinder::class.java.name, e.localizedMessage ?: "", e)
                            replyImageAttachmentProgress?.hide()
                        }
                        // An image reply with no text shows the default image caption instead of
                        // an empty line.
                        val replyCaption = if (reply.text.isNullOrEmpty()) {
                            context.getString(R.string.nchat_reply_image_default_text)
                        } else {
                            reply.text
                        }
                        holder.replyImageTextMessage?.let { setTextReply(it, replyCaption) }
                        holder.replyImageOperatorName?.let { setTextReply(it, operatorName) }
                    }
                }

                EventType.MESSAGE_ATTACHMENT_FILE -> {
                    require(reply.eventType == EventType.MESSAGE_ATTACHMENT_FILE)
                    replyAttachHolder?.visibility = View.VISIBLE
                    holder.replyAttachTextMessage?.let { textView ->
                        val attachMessage = if (reply.text.isNullOrEmpty()) {
                            reply.file?.let { file ->
                                file.name ?: context.getString(R.string.nchat_reply_attach_default_text)
                            } ?: context.getString(R.string.nchat_reply_attach_default_text)
                        } else {
                            reply.text
                        }
                        setTextReply(textView, attachMessage)
                    }
                    holder.replyAttachOperatorName?.let { setTextReply(it, operatorName) }
                }

                EventType.MESSAGE_LOCATION_RESPONSE, EventType.MESSAGE_REQUEST_LOCATION -> {
                    // Both location request and location response replies show the same fixed
                    // string.
                    showTextReply(holder, context.getString(R.string.nchat_reply_location_text), operatorName)
                }

                EventType.MESSAGE_BUTTONS -> {
                    // A buttons reply shows its own text if it has any, otherwise a fixed buttons
                    // label.
                    val buttonsMessage = if (reply.text.isNullOrEmpty()) {
                        context.getString(R.string.nchat_reply_buttons_text)
                    } else {
                        reply.text
                    }
                    showTextReply(holder, buttonsMessage, operatorName)
                }

                EventType.RECORD -> {
                    showTextReply(holder, context.getString(R.string.nchat_reply_voice_message_text), operatorName)
                }

                EventType.MESSAGE -> {
                    // A plain message reply shows its text as is; if that text is null or empty
                    // the text line is hidden and only the name remains.
                    showTextReply(holder, reply.text, operatorName)
                }

                else -> {
                    // Any other event type shows an "unavailable" string instead of its content.
                    showTextReply(holder, context.getString(R.string.nchat_reply_unavailable), operatorName)
                }
            }
        }

        // Set after the text so links created above respond to taps.
        holder.messageText.trySetMovementMethod(LinkMovementMethod.getInstance())

        // A new detector is made on each bind and captures this bind's data, so a long press
        // always reports the message currently in the holder.
        val detector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Returning true from onDown makes the detector claim the gesture from the start,
                // which it needs to go on receiving events and report the long press.
                override fun onDown(e: MotionEvent): Boolean {
                    return true
                }

                override fun onLongPress(e: MotionEvent) {
                    // e.x and e.y are relative to rootContainer; adding its window position gives
                    // window coordinates, e.g. a container at (40, 300) touched at (12, 8) reports
                    // (52, 308).
                    val globalCoordinates = intArrayOf(0, 0)
                    holder.rootContainer?.getLocationInWindow(globalCoordinates)
                    onMessageContainerLongClick?.let { listener ->
                        val xRaw: Float = e.x + globalCoordinates[0]
                        val yRaw: Float = e.y + globalCoordinates[1]
                        listener(data, xRaw, yRaw)
                    }
                }
            },
        )

        // Events the detector handles are consumed; an ACTION_UP it does not handle becomes
        // performClick, so normal click handling and accessibility still work with the custom
        // touch listener.
        holder.rootContainer?.setOnTouchListener { v, event ->
            val isCallLongClickListener = detector.onTouchEvent(event)
            if (isCallLongClickListener) {
                true
            } else if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            } else {
                false
            }
        }

        // The reply is read when the click happens; with no reply or no callback the click does
        // nothing.
        replyHolder?.setOnClickListener {
            data.reply?.let { reply ->
                setReplyMessageFocused?.invoke(reply)
            }
        }
    }

    fun inflateTimeStatusView(parent: View) {
        val viewStub = parent.findViewById<ViewStub>(
            if (isTimeStatusInsideBubble) {
                R.id.inner_nchat_chat_message_time
            } else {
                R.id.outer_nchat_chat_message_time
            },
        )
        // The layout must contain the chosen stub or the !! throws; once inflated a stub leaves
        // the tree, so this must run only once per newly inflated item.
        viewStub!!.inflate()
    }

    fun inflateOperatorNameView(parent: View) {
        // Client messages inflate no name stub at all; only operator layouts get a name view.
        if (fromOperator) {
            val viewStub = parent.findViewById<ViewStub>(
                if (isOperatorNameInsideBubble) {
                    R.id.inner_nchat_chat_operator_name
                } else {
                    R.id.outer_nchat_chat_operator_name
                },
            )
            viewStub!!.inflate()
        }
    }
}
