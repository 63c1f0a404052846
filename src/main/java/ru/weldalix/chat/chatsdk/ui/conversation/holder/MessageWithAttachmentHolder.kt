/*
 * Extends the message holder with the views for a file attachment: name, description, download and
 * open buttons, status texts and a progress bar. All of them are required, so every layout used
 * with this holder must contain each id or construction throws. The listener field ties the holder
 * to an ongoing download through the attachment binder.
 */
package ru.weldalix.chat.chatsdk.ui.conversation.holder

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.ui.conversation.binder.ChatMessageWithAttachmentBinder

class MessageWithAttachmentHolder internal constructor(view: View) : MessageHolder(view) {
    val messageFileName: TextView = view.requireViewById(R.id.message_file_name)
    val messageFileDescription: TextView = view.requireViewById(R.id.message_file_description)
    val messageFileWrapper: CardView = view.requireViewById(R.id.message_file_wrapper)
    val downloadSection: ViewGroup = view.requireViewById(R.id.message_file_download_section)
    val downloadButton: Button = view.requireViewById(R.id.message_file_download)
    val openButton: Button = view.requireViewById(R.id.message_file_open)
    val fileDownloadProgressStatus: TextView = view.requireViewById(R.id.message_file_download_status)
    /**
     * Separate from the download status text, so an error has its own view.
     */
    val fileError: TextView = view.requireViewById(R.id.message_file_error_status)
    val fileDownloadProgress: ProgressBar = view.requireViewById(R.id.message_file_download_percent)

    /**
     * Null until a download of the shown file is asked for; the binder reads it on every bind to
     * detach a recycled holder's listener.
     */
    var fileProgressListener: ChatMessageWithAttachmentBinder.ProgressListener? = null

}
