/*
 * Binds chat messages that carry an image attachment into a recycled item view, loading the
 * picture with Coil. The image uri comes from a local attached file for pending messages, or is
 * built from the config for sent ones. When there is no uri, the view is reset and the failure
 * placeholder is shown. Otherwise click and long-press handlers are set, the image area is sized
 * from a theme dimension, and a request is enqueued. That request is stored per image view in
 * imageRequests, so a later bind of the same view can dispose it. The request's target callbacks
 * then swap the progress bar for either the image or the placeholder.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import ru.weldalix.chat.chatsdk.model.reply.Reply
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.ContentLoadingProgressBar
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.Scale
import coil.target.Target
import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.utils.ext.getUrl
import ru.weldalix.chat.chatsdk.model.ImageMessagePreviewType
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithImage
import ru.weldalix.chat.chatsdk.model.event.FakeEventWithAttachment
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageHolder
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageWithImageHolder
import ru.weldalix.chat.chatsdk.util.SquareCropTransformation
import java.util.WeakHashMap

internal class ChatMessageWithImageBinder(
    context: Context,
    private val coilImageLoader: ImageLoader,
    private val listener: (ImageView, String) -> Unit,
    config: Config,
    showTimeStatus: Boolean,
    showOperatorName: Boolean,
    showAvatar: Boolean,
    fromOperator: Boolean,
    onMessageContainerLongClick: ((ChatMessage, Float, Float) -> Unit)?,
    onFeedbackClick: ((Reply) -> Unit)?) :
    ChatMessageBinder(
            context,
            coilImageLoader,
            config,
            showTimeStatus,
            showOperatorName,
            showAvatar,
            fromOperator,
            onMessageContainerLongClick,
            onFeedbackClick) {

    // Request currently loading into each image view, so a rebind can cancel it
    private val imageRequests = WeakHashMap<ImageView, Disposable>()

    // FULL only when the theme attribute is resolved with value 1
    private val imageMessagePreviewType: ImageMessagePreviewType =
            TypedValue().let { value ->
                if (context.theme.resolveAttribute(R.attr.nchat_image_message_preview_type, value, true)) {
                    if (value.data == 1) ImageMessagePreviewType.FULL else ImageMessagePreviewType.CROP
                } else ImageMessagePreviewType.CROP
            }

    /**
     * Picks the bubble layout by message direction; attachToRoot is false because the list adds
     * the item view itself, and the time status and operator name views are inflated into the root
     * before the holder is built.
     */
    override fun newViewHolder(parent: ViewGroup): MessageWithImageHolder {
        val rootView =
                LayoutInflater.from(parent.context).inflate(
                        if (fromOperator) R.layout.nchat_item_chat_message_image_from_operator
                        else R.layout.nchat_item_chat_message_image_to_operator,
                        parent,
                        false)

        inflateTimeStatusView(rootView)
        inflateOperatorNameView(rootView)

        return MessageWithImageHolder(rootView)
    }

    override fun bindViewHolder(
        holder: MessageHolder,
        message: ChatMessage,
        originalPosition: Int) {
        // The base binding runs first; everything below only touches the image, text and touch
        // handling.
        super.bindViewHolder(holder, message, originalPosition)
        (holder as MessageWithImageHolder).apply {
            // Throws ClassCastException if this binder is ever handed a message of another type.
            message as ChatMessageWithImage
            val messageAttachmentImageLoadingFailed = messageAttachmentImageLoadingFailed
            val messageText = messageText
            val messageAttachmentProgress: ContentLoadingProgressBar = imageAttachmentProgress
            val messageAttachmentImage = messageAttachmentImage

            // Image
            val messageAttachmentUri =
                    if (message.isPendingMessage)
                            (message as FakeEventWithAttachment).attachedFile.uri
                    else message.file?.getUrl(config.apiHost, config.showcaseId, message.conversationId)?.let { Uri.parse(it) }

            val messageText1 = message.text

            // clicking on the image or on the loading failed placeholder passes the image uri to the listener
            if (messageAttachmentUri == null) {
                // Reached when a sent message has no file or its URL cannot be built; pending
                // messages always take their uri from the locally attached file.
                messageAttachmentProgress.hide()
                // Cancels any load still running for this recycled view, so a late result from the
                // previously bound message cannot paint over this one.
                imageRequests.remove(messageAttachmentImage)?.dispose()
                messageAttachmentImage.setImageDrawable(null)
                // Listeners are cleared so a tap cannot open the image of whatever message this
                // view showed before.
                messageAttachmentImage.setOnClickListener(null)
                messageAttachmentImageLoadingFailed.setOnClickListener(null)

                // show loading failed placeholder if there is no picture drawable
                if (messageAttachmentImage.drawable == null) {
                    messageAttachmentImageLoadingFailed.visibility = View.VISIBLE
                }
            } else {
                messageAttachmentImage.setOnClickListener {
                    listener(messageAttachmentImage, messageAttachmentUri.toString())
                }

                messageAttachmentImageLoadingFailed.setOnClickListener {
                    listener(messageAttachmentImageLoadingFailed, messageAttachmentUri.toString())
                }

                // A new detector is built on each bind so the long-press callback captures the
                // current message.
                val handlerGesture = GestureDetector(
                        context,
                        object : GestureDetector.SimpleOnGestureListener() {
                            // Returning true consumes ACTION_DOWN, so the container keeps
                            // receiving the rest of the gesture that long-press detection needs.
                            override fun onDown(event: MotionEvent): Boolean = true

                            override fun onLongPress(event: MotionEvent) {
                                // Window position of the container plus the touch offset inside it
                                // gives window coordinates; e.g. a container at (40, 300) touched
                                // at (12.5, 20) reports (52.5, 320).
                                val point = intArrayOf(0, 0)
                                rootContainer?.getLocationInWindow(point)

                                onMessageContainerLongClick?.invoke(
                                        message,
                                        point[0] + event.x,
                                        point[1] + event.y)
                            }
                        })

                rootContainer?.setOnTouchListener { v, event ->
                    if (handlerGesture.onTouchEvent(event)) {
                        return@setOnTouchListener true
                    } else if (event.action == MotionEvent.ACTION_UP) {
                        // Taps the detector did not consume still reach performClick, so normal
                        // click handling keeps working.
                        return@setOnTouchListener v.performClick()
                    }
                    false
                }

                // ContentLoadingProgressBar delays showing, so a fast cache hit may never flash
                // the spinner.
                messageAttachmentProgress.show()
                // The old bitmap is dropped so the recycled view does not show the previous image
                // while loading, and so the drawable check in onError sees null.
                messageAttachmentImage.setImageDrawable(null)
                // hide picture loading placeholder (in case image was not loaded on
                // last view recycling)
                messageAttachmentImageLoadingFailed.visibility = View.GONE

                val sizeValue = TypedValue()
                // Theme dimension converted to pixels and truncated, e.g. 200dp at density 2.0
                // gives 400; falls back to 0 when the attribute is missing.
                val sideSize = (if (context.theme.resolveAttribute(R.attr.nchat_message_image_image_max_size, sizeValue, true))
                        sizeValue.getDimension(context.resources.displayMetrics) else 0f).toInt()
                // Wrapper and image view both start as a sideSize square; in FULL mode they are
                // relaxed to wrap_content only after a successful load.
                val imageLayoutParams = messageImageWrapperConstraintLayout.layoutParams
                imageLayoutParams.width = sideSize
                imageLayoutParams.height = sideSize
                val imageViewLayoutParams = messageAttachmentImage.layoutParams
                imageViewLayoutParams.width = sideSize
                imageViewLayoutParams.height = sideSize

                val imageRequestBuilder =
                        ImageRequest.Builder(context).apply {
                            data(messageAttachmentUri)
                            size(sideSize)
                            // Keying both caches on the uri string lets every message with the
                            // same uri reuse one cached entry.
                            memoryCacheKey(messageAttachmentUri.toString())
                            diskCacheKey(messageAttachmentUri.toString())
                            // CROP squares the picture with a transformation, while FULL keeps the
                            // whole picture scaled to fit within sideSize.
                            when (imageMessagePreviewType) {
                                ImageMessagePreviewType.CROP -> transformations(
                                        listOf(SquareCropTransformation()))
                                ImageMessagePreviewType.FULL -> scale(Scale.FIT)
                            }
                            target(
                                    object : Target {
                                        // Nothing to do on start, since the progress bar is
                                        // already showing.
                                        override fun onStart(placeholder: Drawable?): Unit = Unit
                                        override fun onSuccess(result: Drawable) {
                                            messageAttachmentImage.setImageDrawable(result)
                                            imageAttachmentProgress.hide()
                                            // hide picture loading placeholder (in case image was not
                                            // loaded on last view recycling)
                                            messageAttachmentImageLoadingFailed.visibility = View.GONE

                                            // The bubble then takes the decoded image's own
                                            // dimensions instead of the fixed square.
                                            if (imageMessagePreviewType == ImageMessagePreviewType.FULL) {
                                                val imageLayoutParams = messageImageWrapperConstraintLayout.layoutParams
                                                imageLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                                imageLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                                val imageViewLayoutParams = messageAttachmentImage.layoutParams
                                                imageViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                                                imageViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                            }
                                        }

                                        override fun onError(error: Drawable?) {
                                            imageAttachmentProgress.hide()

                                            // show picture loading placeholder if picture drawable
                                            // is absent (e.g. loading failed or just not found)
                                            if (messageAttachmentImage.drawable == null) {
                                                messageAttachmentImageLoadingFailed.visibility =
                                                        View.VISIBLE
                                            }
                                        }
                                    })
                        }

                // The previous request is disposed before the new one is stored, so each view has
                // at most one live request in the map.
                imageRequests.remove(messageAttachmentImage)?.dispose()
                imageRequests[messageAttachmentImage] = coilImageLoader.enqueue(imageRequestBuilder.build())

                messageText.visibility =
                        if (messageText1.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            // The wrapper is made visible in both branches, so the placeholder or image area
            // always shows.
            messageImageWrapper.visibility = View.VISIBLE
            messageText.visibility =
                    if (message.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    }
}
