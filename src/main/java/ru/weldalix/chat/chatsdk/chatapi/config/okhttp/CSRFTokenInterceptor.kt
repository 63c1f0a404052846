package ru.weldalix.chat.chatsdk.chatapi.config.okhttp

import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Добавляет к запросу заголовок X-XSRF-TOKEN со значением куки XSRF-TOKEN, которую сервер выдал
 * на запрос /visitor/welcome/csrf.
 */
internal class CSRFTokenInterceptor(private val cookieJar: CookieJar) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = cookieJar.loadForRequest(request.url).firstOrNull { it.name == CSRF_COOKIE }?.value
            ?: return chain.proceed(request)
        return chain.proceed(request.newBuilder().header(CSRF_HEADER, token).build())
    }

    companion object {
        const val CSRF_COOKIE = "XSRF-TOKEN"
        const val CSRF_HEADER = "X-XSRF-TOKEN"
    }
}
