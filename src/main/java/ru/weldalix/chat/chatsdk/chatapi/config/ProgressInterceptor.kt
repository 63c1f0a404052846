package ru.weldalix.chat.chatsdk.chatapi.config

import okhttp3.Interceptor
import okhttp3.Response
import ru.weldalix.chat.chatsdk.chatapi.progress.ProgressResponseBody
import ru.weldalix.chat.chatsdk.controller.file.FileDownloadListener

/**
 * Интерцептор для скачивания файла. Используется для отслеживания текущего прогресса
 */
internal class ProgressInterceptor(
    /**
     * Слушатель прогресса
     */
    private val progressListener: FileDownloadListener
) : Interceptor {

    /**
     * Подмена тела ответа на тело с отслеживанием прогресса
     * @param chain цепочка выполнения запроса
     * @return ответ сервера
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // The request passes on unchanged. Only the body is replaced, so status and headers stay
        // as received.
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder()
            .body(ProgressResponseBody(originalResponse.body, progressListener))
            .build()
    }
}
