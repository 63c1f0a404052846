package com.sysavik.delivery.courier.chat.utils

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

fun buildFileUrl(
    baseUrl: String,
    fileName: String
): String {
    // Form encoding turns "/" into %2F; a space becomes %20, not "+": "a b.jpg" gives "a%20b.jpg".
    val encodedFileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.toString()).replace("+", "%20")

    // Убираем завершающие "/" у baseUrl и добавляем ровно один "/"
    val normalizedBaseUrl = baseUrl.trimEnd('/') + "/"

    return "${normalizedBaseUrl}message-media/chat-content-attachment/original/$encodedFileName"
}
