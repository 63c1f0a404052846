/*
 * Plays downloaded operator voice messages one at a time from a queue. playNextMessage starts
 * asynchronous playback of the head entry. The completion listener then releases the player,
 * removes that head, deletes its local file and chains to the next entry.
 */
package ru.weldalix.chat.chatsdk.controller

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log

import java.io.File
import java.io.IOException
import java.util.ArrayDeque

import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.controller.file.ChatDownloadingFile
import ru.weldalix.chat.chatsdk.controller.file.FileController

class OperatorVoiceMessageController(val context: Context, val chatController: ChatController) {
    /**
     * Null means no message is playing, and DownloadFileProgressListener starts playback only in
     * that state.
     */
    var mediaPlayer: MediaPlayer? = null
    val downloadingMessagesQueue: ArrayDeque<ChatDownloadingFile> = ArrayDeque()
    val fileController: FileController = chatController.fileController

    fun playNextMessage() {
        // A head still downloading starts later from DownloadFileProgressListener.
        if (downloadingMessagesQueue.peekFirst()?.isDownloaded == true) {
            val peekFirst = downloadingMessagesQueue.peekFirst()
            // The head is only peeked here and leaves the queue in the completion listener, or
            // below when it fails to open.
            val fileUri: Uri = Uri.parse(peekFirst.localPath)
            try {
                mediaPlayer = MediaPlayer().also {
                    mediaPlayer = it
                    it.setDataSource(context, fileUri)
                    it.setOnPreparedListener(MediaPlayer::start)
                    it.setOnCompletionListener(onCompletionListener)
                    it.prepareAsync()
                }
            } catch (e: IOException) {
                // The head that fails to open is dropped, so the next message still plays.
                Log.e("OperatorVoiceMessageController", "IOException while playFileByUri", e)
                mediaPlayer?.release()
                mediaPlayer = null
                downloadingMessagesQueue.pollFirst()
                playNextMessage()
            }
        }
    }

    val onCompletionListener = MediaPlayer.OnCompletionListener {
        mediaPlayer?.release()
        mediaPlayer = null

        val currentFile = downloadingMessagesQueue.pollFirst()
        currentFile?.let {
            File(it.localPath).delete()
        }

        playNextMessage()
    }

    /**
     * Queues a synthesized operator voice message and starts its download; playback starts when
     * the download finishes (DownloadFileProgressListener).
     */
    fun downloadFile(file: ChatFile) {
        val downloadingFile = fileController.downloadFile(file, chatController.conversationId)
        downloadingMessagesQueue.addLast(downloadingFile)
        downloadingFile.progressListener = DownloadFileProgressListener(downloadingFile, this)
    }
}
