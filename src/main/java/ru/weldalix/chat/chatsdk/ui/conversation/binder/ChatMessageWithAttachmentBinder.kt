/*
 * Binds chat messages that carry a file attachment into their list item views, showing the file's
 * name, size and type and driving the download and open buttons. Messages still pending locally
 * open their attached file directly, while sent messages look up a ChatDownloadingFile in
 * FileController.downloadRequestMap, start a download on request and open the local copy once it
 * is finished. Download progress reaches the views through a ProgressListener that posts to the
 * binder's Handler. Each bind first detaches the holder's previous listener, so a recycled holder
 * does not keep reacting to another message's download.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.binder

import ru.weldalix.chat.chatsdk.model.reply.Reply
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import coil.ImageLoader
import com.sysavik.delivery.courier.R
import java.io.File
import java.util.Locale
import ru.weldalix.chat.chatsdk.ChatClient
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.controller.file.ChatDownloadingFile
import ru.weldalix.chat.chatsdk.controller.file.FileController
import ru.weldalix.chat.chatsdk.controller.file.FileProgressListener
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.FakeEventWithAttachment
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageHolder
import ru.weldalix.chat.chatsdk.ui.conversation.holder.MessageWithAttachmentHolder
import ru.weldalix.chat.chatsdk.util.Toaster
import ru.weldalix.chat.chatsdk.util.Utils

/**
 * All parameters except fileController go to ChatMessageBinder; fileController starts downloads,
 * tracks them by file and supplies the context used to open files.
 */
class ChatMessageWithAttachmentBinder(
    context: Context,
    loader: ImageLoader,
    config: Config,
    fromOperator: Boolean,
    showAvatar: Boolean,
    showTime: Boolean,
    showReadStatus: Boolean,
    onMessageContainerLongClick: ((ChatMessage, Float, Float) -> Unit)?,
    onItemClick: ((Reply) -> Unit)?,
    private val fileController: FileController
) : ChatMessageBinder(
    context, loader, config, fromOperator, showAvatar, showTime,
    showReadStatus, onMessageContainerLongClick, onItemClick
) {

    /**
     * The layout depends on fromOperator, and the base class's time/status and operator-name views
     * are added to the item view before the holder is built from it.
     */
    override fun newViewHolder(parent: ViewGroup): MessageWithAttachmentHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            if (fromOperator) R.layout.nchat_item_chat_message_attachment_from_operator else R.layout.nchat_item_chat_message_attachment_to_operator,
            parent,
            false
        )
        inflateTimeStatusView(view)
        inflateOperatorNameView(view)
        return MessageWithAttachmentHolder(view)
    }

    /**
     * Precondition: holder must be a MessageWithAttachmentHolder and message a
     * ChatMessageWithAttachment, otherwise the casts below throw ClassCastException.
     */
    override fun bindViewHolder(holder: MessageHolder, message: ChatMessage, position: Int) {
        super.bindViewHolder(holder, message, position)
        val holder1 = holder as MessageWithAttachmentHolder
        val attachment = message as ChatMessageWithAttachment
        val messageText = holder1.messageText
        val openButton = holder1.openButton
        messageText.visibility = if (attachment.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Holders are reused across positions, so the listener left by an earlier bind is removed;
        // otherwise that message's download callbacks would keep changing this row.
        val listener = holder1.fileProgressListener
        listener?.removeSelf()

        // A pending message must be a FakeEventWithAttachment, or the cast throws; its file is
        // already on the device, so the row starts in the downloaded state.
        if (attachment.isPendingMessage) {
            val file = (attachment as FakeEventWithAttachment).attachedFile

            bindFileInfo(holder1, file.name, file.size)
            showDownloadedState(holder1)

            openButton.setOnClickListener {
                // Lazily create the chat client instance if it does not exist yet
                if (ChatClient.instance == null) {
                    synchronized(ChatClient::class.java) {
                        if (ChatClient.instance == null) {
                            ChatClient.instance = ChatClient()
                        }
                    }
                }
                checkNotNull(ChatClient.instance)
                val context = fileController.context
                var uri = file.uri
                if (ContentResolver.SCHEME_FILE == uri.scheme) {
                    uri = FileProvider.getUriForFile(
                        context,
                        Utils.getFileProviderAuthority(context),
                        uri.toFile()
                    )
                }
                val openIntent = Intent(Intent.ACTION_VIEW)

                openIntent.setDataAndType(uri, file.mimeType)
                // The read grant lets the receiving app read the content URI, and NEW_TASK is set
                // because the context is the controller's, which need not be an Activity.
                openIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                try {
                    context.startActivity(openIntent)
                } catch (e: ActivityNotFoundException) {
                    Toaster.toast(R.string.nchat_no_app_to_handle_file, context)
                }
            }
        } else {
            val file = attachment.file
            if (file != null) {
                val filename = file.filename
                val size = file.length
                val conversationId = attachment.conversationId
                // A null filename is shown as an empty name, which bindFileInfo labels with type
                // "FILE".
                bindFileInfo(holder1, filename ?: "", size)

                val downloadButton = holder1.downloadButton
                // A download already known to the controller (running, finished or failed) has its
                // state restored; otherwise only the download button is shown.
                val downloadingFile = fileController.downloadRequestMap[file]
                if (downloadingFile != null) {
                    holder1.downloadSection.visibility = View.VISIBLE
                    showAndSetListener(holder1, downloadingFile)
                } else {
                    openButton.visibility = View.GONE
                    downloadButton.visibility = View.VISIBLE
                    holder1.fileDownloadProgress.visibility = View.GONE
                    holder1.fileDownloadProgressStatus.visibility = View.GONE
                    holder1.fileError.visibility = View.GONE
                }
                downloadButton.setOnClickListener {
                    // Every tap calls downloadFile and attaches a fresh listener to the
                    // ChatDownloadingFile it returns.
                    val chatDownloadingFile = fileController.downloadFile(file, conversationId)
                    showAndSetListener(holder1, chatDownloadingFile)
                }
                openButton.setOnClickListener {
                    val chatDownloadingFile = fileController.downloadRequestMap[file]
                    // Opening needs a finished download for this exact file; anything else only
                    // shows a toast.
                    if (chatDownloadingFile == null || !chatDownloadingFile.isDownloaded) {
                        Toaster.toast(R.string.nchat_file_not_loaded_yet, fileController.context)
                        return@setOnClickListener
                    }
                    val downloadedFile = File(chatDownloadingFile.localPath)
                    // Despite its name this holds the extension, e.g. "/data/files/report.pdf"
                    // gives "pdf", which getMimeTypeFromExtension then maps to "application/pdf".
                    val mimeType = MimeTypeMap.getFileExtensionFromUrl(downloadedFile.toString())

                    // Lazily create the chat client instance if it does not exist yet
                    if (ChatClient.instance == null) {
                        synchronized(ChatClient::class.java) {
                            if (ChatClient.instance == null) {
                                ChatClient.instance = ChatClient()
                            }
                        }
                    }
                    checkNotNull(ChatClient.instance)
                    val newMimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(mimeType)
                    val context = fileController.context
                    val uri = FileProvider.getUriForFile(
                        context,
                        Utils.getFileProviderAuthority(context),
                        downloadedFile
                    )
                    val openIntent = Intent(Intent.ACTION_VIEW)

                    openIntent.setDataAndType(uri, newMimeType)
                    openIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                    try {
                        context.startActivity(openIntent)
                    } catch (e: ActivityNotFoundException) {
                        Toaster.toast(R.string.nchat_no_app_to_handle_file, context)
                    }
                }
            } else {
                showErrorState(holder1)
            }
        }

        //long click gesture
        val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                val location = intArrayOf(0, 0)
                holder1.rootContainer?.getLocationInWindow(location)

                // The container's window position plus the touch offset gives window coordinates,
                // e.g. container at (40, 300) and touch at (10, 20) report (50, 320).
                onMessageContainerLongClick?.invoke(attachment, location[0] + e.x, location[1] + e.y)
            }
        })

        // Events the detector consumes stop here; an unconsumed ACTION_UP is turned into
        // performClick so click handling and accessibility still work.
        holder1.rootContainer?.setOnTouchListener { v, event ->
            when {
                detector.onTouchEvent(event) -> true
                event.action == MotionEvent.ACTION_UP -> v.performClick()
                else -> false
            }
        }
    }

    /**
     * The type is the uppercased text after the last dot: "photo.final.jpg" gives "JPG", "README"
     * gives "FILE", and "archive." gives an empty type.
     */
    private fun bindFileInfo(holder: MessageWithAttachmentHolder, filename: String, filesize: Long) {
        holder.messageFileWrapper.visibility = View.VISIBLE

        val typeIndex = filename.lastIndexOf(".")
        val type = if (typeIndex != -1) {
            filename.substring(typeIndex + 1).uppercase(Locale.getDefault())
        } else {
            "FILE"
        }
        holder.messageFileName.text = filename
        val fileInfoSummary = Utils.humanReadableByteCount(filesize, context.resources) + " " + type
        holder.messageFileDescription.text = fileInfoSummary
    }

    /**
     * The listener is stored on the holder so the next bind can remove it, and set on the file
     * while holding the file's monitor. The error check runs last, so a failed download ends in
     * the error state even after progress or downloaded views were set.
     */
    private fun showAndSetListener(holder: MessageWithAttachmentHolder, file: ChatDownloadingFile) {
        val listener = ProgressListener(holder, file)
        holder.fileProgressListener = listener
        synchronized(file) {
            file.progressListener = listener
        }
        val isDownloaded = file.isDownloaded
        val hasError = file.isError
        if (!isDownloaded) {
            showProgress(holder, file)
        } else {
            showDownloadedState(holder)
        }

        if (hasError) {
            showErrorState(holder)
        }
    }

    /**
     * Relays download callbacks for one holder to the view-state methods, doing the view work
     * through the binder's handler.
     */
    inner class ProgressListener constructor(
        private val holder: MessageWithAttachmentHolder,
        file: ChatDownloadingFile
    ) : FileProgressListener(file) {
        /**
         * Set once by removeSelf and never cleared, so a detached listener stays silent for good.
         */
        private var removed = false

        override fun onProgress(file: ChatDownloadingFile) {
            this.run(Runnable { showProgress(holder, file) })
        }

        override fun onError(file: ChatDownloadingFile) {
            run(Runnable { showErrorState(holder) })
        }

        override fun onFinish(file: ChatDownloadingFile) {
            run(Runnable { showDownloadedState(holder) })
        }

        /**
         * Besides the base class's removal, marking the listener removed drops updates that were
         * already posted but have not yet run.
         */
        override fun removeSelf() {
            super.removeSelf()
            removed = true
        }

        /**
         * The flag is checked before posting and again inside the posted block, because removeSelf
         * may happen between the two.
         */
        private fun run(runnable: Runnable) {
            if (removed) return
            handler.post {
                if (removed) return@post
                runnable.run()
            }
        }
    }

    /**
     * These state setters need no binder instance and are called both from binding and from
     * ProgressListener callbacks.
     */
    companion object {
        /**
         * Shows the open button and the "downloaded" status and hides the download controls and
         * error.
         */
        fun showDownloadedState(holder: MessageWithAttachmentHolder) {
            holder.openButton.visibility = View.VISIBLE
            holder.fileDownloadProgressStatus.visibility = View.VISIBLE
            holder.fileError.visibility = View.GONE
            holder.downloadButton.visibility = View.GONE
            holder.fileDownloadProgress.visibility = View.GONE

            holder.fileDownloadProgressStatus.setText(R.string.nchat_file_downloaded)
        }

        /**
         * Keeps the download button visible so the user can retry after a failure.
         */
        fun showErrorState(holder: MessageWithAttachmentHolder) {
            holder.downloadButton.visibility = View.VISIBLE
            holder.fileError.visibility = View.VISIBLE
            holder.openButton.visibility = View.GONE
            holder.fileDownloadProgress.visibility = View.GONE

            holder.fileError.setText(R.string.nchat_file_error)
        }
    }

    /**
     * Created without an explicit Looper, so posted updates run on the looper of the thread that
     * constructed the binder.
     */
    private val handler = Handler()

    /**
     * Hides the buttons and error while a download runs and shows its percentage.
     */
    private fun showProgress(holder: MessageWithAttachmentHolder, file: ChatDownloadingFile) {
        holder.fileDownloadProgress.visibility = View.VISIBLE
        holder.fileDownloadProgressStatus.visibility = View.VISIBLE
        holder.fileError.visibility = View.GONE
        holder.openButton.visibility = View.GONE
        holder.downloadButton.visibility = View.GONE

        // Percentage of bytes loaded, truncated: loaded 512 of size 2048 gives 0.25 × 100 = 25.
        val progress = ((file.loaded / file.size.toFloat()) * 100).toInt()
        holder.fileDownloadProgress.progress = progress
        holder.fileDownloadProgressStatus.text =
            context.getString(R.string.nchat_file_downloaded_percent, progress)
    }

}
