package ru.weldalix.chat.chatsdk.chatapi.utils.ext

import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile

internal fun ChatFile.isImage() = mimeType?.contains("image") ?: false

/**
 * Получает ссылку на файл без доступа к серверу
 *
 * @param link ссылка на чат
 * @param dialogId идентификатор диалога
 */
fun ChatFile.getUrl(link: String, dialogId: Long, id: Long): String {
    // Drops one trailing slash so the path has no double slash. link must be non-empty, since
    // last() throws on an empty string.
    val linkWithoutSlash = if (link.last() == '/') {
        link.substring(0, link.length - 1)
    } else link

    // The parameter id shadows the property, so this.id is needed for the file's own id.
    val fileId = this.id

    return "$linkWithoutSlash/visitor/resource/online/dialog/$dialogId/$id/file/$fileId"
}
