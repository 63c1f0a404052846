/*
 * Starts voice playback when a download finishes, but only if the controller has no active player
 * and the finished file is at the head of its queue.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.controller.file.ChatDownloadingFile
import ru.weldalix.chat.chatsdk.controller.file.FileProgressListener

/**
 * Класс для обработки статуса скачивания голосовых сообщений
 */
class DownloadFileProgressListener(
    file: ChatDownloadingFile,
    val controller: OperatorVoiceMessageController
) : FileProgressListener(file) {
    override fun onError(file: ChatDownloadingFile?) {}
    override fun onFinish(file: ChatDownloadingFile?) {
        // In any other case, the current player's completion listener reaches this file later.
        // onError and onProgress ignore their events.
        if (controller.mediaPlayer == null
            && controller.downloadingMessagesQueue.peekFirst() == file
        ) {
            controller.playNextMessage()
        }
    }

    override fun onProgress(file: ChatDownloadingFile?) {}
}
