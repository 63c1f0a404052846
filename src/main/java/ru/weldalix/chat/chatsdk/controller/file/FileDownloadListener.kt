package ru.weldalix.chat.chatsdk.controller.file

/**
 * Получает число прочитанных байтов тела ответа и его полную длину (-1, если она неизвестна).
 */
fun interface FileDownloadListener {
    fun onProgress(bytesRead: Long, contentLength: Long)
}
