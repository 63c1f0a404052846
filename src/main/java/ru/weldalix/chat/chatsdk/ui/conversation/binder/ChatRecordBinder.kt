/*
 * Binds voice-message events into chat rows: each ChatRecord gets a player view tied to an entry
 * in the shared PlayListItemManager, a status icon, a formatted timestamp, a touch handler and an
 * optional reply preview. bindViewHolder finds the playlist key through recordIdProxyMap and, when
 * the manager has no item under that key yet, creates and registers one via add, so rebinding a
 * row reuses the existing playback state. Reply previews first hide every reply section and cancel
 * any pending image load for the holder, then show only the section that matches the reply's event
 * type. newViewHolder builds the PlayerViewDefault from the layout's control flipper, seek bar and
 * time label.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import android.content.Context
import android.net.Uri
import android.text.format.DateUtils
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest

import com.sysavik.delivery.courier.R

import java.util.Formatter
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.WeakHashMap

import ru.weldalix.chat.chatsdk.audioplayer.presentation.list.IPlayListItem
import ru.weldalix.chat.chatsdk.audioplayer.presentation.list.PlayListItemManager
import ru.weldalix.chat.chatsdk.audioplayer.presentation.view.PlayerViewDefault
import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.event.ChatRecord
import ru.weldalix.chat.chatsdk.model.event.EventType
import ru.weldalix.chat.chatsdk.model.reply.Reply
import ru.weldalix.chat.chatsdk.ui.conversation.PlayListItemAdapterDelegate
import ru.weldalix.chat.chatsdk.ui.conversation.holder.RecordHolder
import ru.weldalix.chat.chatsdk.ui.presentation.audioplayer.list.PlayListItemRecordLoaderFactory
import ru.weldalix.chat.chatsdk.ui.presentation.audioplayer.list.PlayListItemRecordLoaderImpl

/**
 * Конвертер голосового сообщения {@link ChatRecord} в голосовое сообщение для чата.
 */
class ChatRecordBinder(
    context: Context,
    val playListItemManager: PlayListItemManager,
    val playListItemRecordLoaderFactory: PlayListItemRecordLoaderFactory,
    val coilImageLoader: ImageLoader,
    val onMessageHolderClick: (MotionEvent, ChatRecord) -> Boolean,
    val setReplyMessageFocused: ((Reply) -> Unit)?
) : BaseConversationBinder<RecordHolder, ChatRecord>() {
    /**
     * Only its statusBinder is used here, to draw the status icon of each record.
     */
    val playListItemAdapterDelegate = PlayListItemAdapterDelegate(ChatEventStatusBinder(context))
    /**
     * Maps a record id to the id its playlist item is stored under. Nothing in this class writes
     * to it, so lookups fall back to the record's own id.
     */
    val recordIdProxyMap = HashMap<Long, Long>()
    /**
     * Pending reply-image load per holder, so a rebound holder can cancel the previous request
     * before starting a new one. Weak keys let discarded holders drop out without explicit
     * removal.
     */
    private val replyImageRequests = WeakHashMap<RecordHolder, Disposable>()

    init {
        // Stores the context in the inherited context property, which bindViewHolder reads for
        // strings, theme attributes and date formatting.
        this.context = context
    }

    /**
     * Wraps the record in a loader-backed playlist item and registers it with the manager under
     * record.id with the record's duration. It returns whatever the manager's add returns.
     */
    fun add(record: ChatRecord): PlayListItemManager.PlayListItem {
        // используем loader, который может принимать MediaSource и кэш голосовых сообщений
        val factory = playListItemRecordLoaderFactory
        val audioItem = PlayListItemRecordLoaderImpl(
            factory.applicationContext,
            factory.voiceRecordsStorage,
            factory.fileController,
            factory.mediaSourceFactory,
            record
        )

        // добавляем текущее сообщение в плейлист
        return playListItemManager.add(record.id, audioItem, record.durationMillis)
    }

    override fun bindViewHolder(holder: RecordHolder, item: ChatRecord, position: Int) {
        val recordHolder = holder
        val record = item
        val replyAttachHolder = recordHolder.replyAttachHolder
        val replyImageHolder = recordHolder.replyImageHolder
        val replyHolder = recordHolder.replyHolder

        val recordId = record.id
        val proxyId = recordIdProxyMap.get(recordId)

        // Example: record 42 with no map entry uses key 42; if the map holds 42 -> 7, the item
        // stored under 7 is used.
        val id: Long = when (proxyId) {
            null -> recordId
            else -> proxyId
        }

        // A missing item is created via add, which registers it under record.id rather than under
        // the mapped id.
        val playListItem: IPlayListItem = playListItemManager.itemsMap[id]
            ?: add(record)

        // связываем данные плеера с данными таймлайна
        playListItem.onBind(recordHolder.playerView)
        // Remembers which playlist item currently drives this holder's player view.
        recordHolder.boundItem = playListItem

        val eventStatusView = recordHolder.statusImageView
        playListItemAdapterDelegate.statusBinder.bind(record, eventStatusView)

        val millis = record.eventTimestamp.time
        val datetime: String

        val messageTimestamp = recordHolder.messageTimestamp
        messageTimestamp.run {
            // Messages from today show only the time. Older ones get a relative day string with
            // the time, such as "2 days ago, 10:15", and switch to an absolute date once they are
            // more than a week old.
            datetime = if (DateUtils.isToday(millis)) {
                // Passing millis as both ends of the range yields a single time rather than a
                // span.
                DateUtils.formatDateRange(
                    context, Formatter(
                        StringBuilder(50),
                        Locale.getDefault()
                    ), millis, millis,
                    DateUtils.FORMAT_SHOW_TIME,
                    TimeZone.getDefault().id
                ).toString()
            } else {
                DateUtils.getRelativeDateTimeString(
                    context, millis,
                    DateUtils.DAY_IN_MILLIS, DateUtils.WEEK_IN_MILLIS,
                    DateUtils.FORMAT_SHOW_TIME
                ).toString()
            }
            text = datetime
        }

        // The callback's return value decides whether the touch is consumed, so returning false
        // lets the view's own handling continue.
        recordHolder.messageHolder.setOnTouchListener { _, event ->
            onMessageHolderClick(event, record)
        }

        // Every reply section is reset first because holders are recycled, and views shown for a
        // previous record would otherwise stay visible.
        replyHolder?.visibility = View.GONE
        recordHolder.replyTextHolder?.visibility = View.GONE
        replyImageHolder?.visibility = View.GONE
        replyAttachHolder?.visibility = View.GONE
        // Cancels the image load started by this holder's previous binding, so its callbacks
        // cannot set a stale image into the reused view.
        replyImageRequests.remove(recordHolder)?.dispose()

        // Отображение ответа
        val reply = record.reply
        // A reply whose direction is NONE is treated as no reply at all.
        if (reply != null && reply.direction != ChatDialogEventDirection.NONE) {
            // Replies to the visitor are credited to the record's account name, or to the default
            // operator name when it is null; every other direction gets the default user name.
            val replyToName: String = if (reply.direction === ChatDialogEventDirection.TO_VISITOR) {
                record.account?.showName
                    ?: context.getString(R.string.nchat_reply_operator_default_name)
            } else context.getString(R.string.nchat_reply_user_default_name)

            when (reply.eventType) {
                EventType.MESSAGE_ATTACHMENT_IMAGE -> {
                    require(reply.eventType === EventType.MESSAGE_ATTACHMENT_IMAGE)

                    // найдем индикатор загрузки в ответе
                    val progressBar = recordHolder.replyImageAttachmentProgress

                    replyHolder?.visibility = View.VISIBLE
                    replyImageHolder?.visibility = View.VISIBLE

                    // set image
                    val imageFile = reply.file
                    val uri = imageFile?.uri

                    recordHolder.replyImageWrapper?.visibility = View.VISIBLE
                    progressBar?.visibility = View.VISIBLE
                    progressBar?.show()

                    // Reads the theme's maximum reply image size; resolveRefs set to true follows
                    // attribute references down to the final dimension.
                    val attrValue = TypedValue()
                    val isApplied = context.theme.resolveAttribute(
                        R.attr.nchat_reply_image_message_image_max_size,
                        attrValue, true
                    )
                    // Without the attribute, the size passed to the request is 0.
                    val dimension = if (isApplied) {
                        attrValue.getDimension(context.resources.displayMetrics).toInt()
                    } else {
                        // атрибут не задан в теме
                        0
                    }

                    // ошибку построения запроса логируем и скрываем индикатор
                    try {
                        // The request is built and enqueued inside the try, so a failure while
                        // building it only logs and hides the spinner instead of aborting the
                        // whole bind.
                        val coilRequest = ImageRequest.Builder(context).apply {
                            data(Uri.parse(uri))
                            size(dimension)
                            // On success the loaded image is shown and the spinner hides; on error
                            // only the spinner hides.
                            target(
                                onSuccess = {
                                    recordHolder.replyAttachmentImage?.setImageDrawable(it)
                                    recordHolder.replyImageAttachmentProgress?.hide()
                                },
                                onError = { recordHolder.replyImageAttachmentProgress?.hide() }
                            )
                        }.build()

                        // The returned Disposable is kept so the next bind of this holder can
                        // cancel it.
                        replyImageRequests[recordHolder] = coilImageLoader.enqueue(coilRequest)
                    } catch (e: Exception) {
                        Log.w(LOG_TAG, e)
                        progressBar?.hide()
                    }

                    // Установка текста в ответ
                    val replyText = if (reply.text.isNullOrEmpty()) context.getString(R.string.nchat_reply_image_default_text)
                    else reply.text

                    // An empty reply text falls back to a default caption; setTextReply hides any
                    // label whose text ends up null or empty.
                    recordHolder.replyImageTextMessage?.let { setTextReply(it, replyText) }
                    recordHolder.replyImageOperatorName?.let { setTextReply(it, replyToName) }
                }

                EventType.MESSAGE_ATTACHMENT_FILE -> {
                    require(reply.eventType === EventType.MESSAGE_ATTACHMENT_FILE)
                    replyHolder?.visibility = View.VISIBLE
                    replyAttachHolder?.visibility = View.VISIBLE
                    recordHolder.replyAttachTextMessage?.let {
                        // Caption priority is reply text, then file name, then a default string.
                        // For example, an empty text with file "a.pdf" shows "a.pdf".
                        val text = when {
                            !reply.text.isNullOrEmpty() -> reply.text
                            reply.file?.name != null -> reply.file?.name
                            else -> context.getString(R.string.nchat_reply_attach_default_text)
                        }
                        setTextReply(it, text)
                    }
                    recordHolder.replyAttachOperatorName?.let { setTextReply(it, replyToName) }
                }

                // Plain-text replies show the reply text as is; if it is null or empty, only the
                // name label stays visible.
                EventType.MESSAGE -> recordHolder.showTextReply(reply.text, replyToName)

                // Location, button, voice and unknown reply types show a fixed string unless the
                // type has usable text of its own.
                EventType.MESSAGE_REQUEST_LOCATION, EventType.MESSAGE_LOCATION_RESPONSE -> recordHolder.showTextReply(context.getString(R.string.nchat_reply_location_text), replyToName)

                EventType.MESSAGE_BUTTONS -> {
                    val text = if (reply.text.isNullOrEmpty()) context.getString(R.string.nchat_reply_buttons_text) else reply.text
                    recordHolder.showTextReply(text, replyToName)
                }

                EventType.RECORD -> recordHolder.showTextReply(context.getString(R.string.nchat_reply_voice_message_text), replyToName)

                else -> recordHolder.showTextReply(context.getString(R.string.nchat_reply_unavailable), replyToName)
            }
        }

        // Клик по ответу
        replyHolder?.setOnClickListener {
            // Reads record.reply at click time and does nothing when it is null or when no focus
            // callback was supplied.
            val recordReply = record.reply
            if (recordReply != null) {
                this.setReplyMessageFocused?.invoke(recordReply)
            }
        }
    }

    override fun newViewHolder(parent: ViewGroup): RecordHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nchat_item_chat_record, parent, false)

        // requireViewById throws if any of the player controls is missing. The timestamp, status
        // and holder views below use findViewById, which returns null when the view is absent.
        val controlButtonsContainer = view.requireViewById<ViewFlipper>(R.id.control_buttons_container)
        val playProgress = view.requireViewById<SeekBar>(R.id.play_progress)
        val playTimeView = view.requireViewById<TextView>(R.id.play_time)
        val playerViewDefault = PlayerViewDefault(controlButtonsContainer, playProgress, playTimeView)

        val messageTimestamp = view.findViewById<TextView>(R.id.message_timestamp)
        val statusImageView = view.findViewById<ImageView>(R.id.message_status)
        val messageHolder = view.findViewById<View>(R.id.message_holder)

        return RecordHolder(view, playerViewDefault, messageTimestamp, statusImageView, messageHolder)
    }

    companion object {
        private const val LOG_TAG = "ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatRecordBinder"

        @JvmStatic
        fun RecordHolder.showTextReply(text: String?, name: String?) {
            this.replyHolder?.visibility = View.VISIBLE
            this.replyTextHolder?.visibility = View.VISIBLE
            this.replySimpleTextMessage?.let { setTextReply(it, text) }
            this.replySimpleOperatorName?.let { setTextReply(it, name) }
        }

        @JvmStatic
        fun setTextReply(textView: TextView, text: String?) {
            textView.text = text ?: ""
            textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }
}
