package com.sysavik.delivery.courier.chat.utils

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

fun buildFileUrl(
    baseUrl: String,
    fileName: String
): String {
    // Form encoding turns "/" into %2F and a space into "+", e.g. "a b.jpg" becomes "a+b.jpg".
    val encodedFileName = URLEncoder.encode(fileName, StandardCharsets.UTF_8.toString())

    // Убираем завершающие "/" у baseUrl и добавляем ровно один "/"
    val normalizedBaseUrl = baseUrl.trimEnd('/') + "/"

    return "${normalizedBaseUrl}message-media/chat-content-attachment/original/$encodedFileName"
}
