/*
 * Builds an HttpServer on a free local port with three stub endpoints. The CSRF endpoint sets the
 * XSRF-TOKEN cookie. The welcome endpoint answers 200 only when the X-XSRF-TOKEN header equals
 * that cookie's value, and 403 with a message otherwise. The rating endpoint returns 200 with an
 * ERROR status. ChatApiImpl reaches it through an OkHttpClient carrying a persistent cookie jar
 * and a CSRFTokenInterceptor that shares that jar.
 */
package ru.weldalix.chat.chatsdk.chatapi

import android.content.Context
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.config.okhttp.CSRFTokenInterceptor
import ru.weldalix.chat.chatsdk.chatapi.dto.request.ChatRatingRequest
import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError

/**
 * The chat API over HTTP on 127.0.0.1: the start of a chat (CSRF cookie, then welcome with the
 * X-XSRF-TOKEN header) and the two failure shapes the callers tell apart.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = android.app.Application::class)
class ChatApiImplTest {

    private lateinit var server: HttpServer
    private lateinit var api: ChatApiImpl

    @Before
    fun setUp() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Path=/ lets the jar send the cookie with the later welcome request.
        server.createContext("/visitor/welcome/csrf") { ex ->
            ex.responseHeaders.add("Set-Cookie", "XSRF-TOKEN=t0k; Path=/")
            ex.reply(200, "")
        }
        // HttpServer matches contexts by path prefix, so any welcome URL under this path reaches
        // this handler.
        server.createContext("/visitor/welcome/5/") { ex ->
            if (ex.requestHeaders.getFirst("X-XSRF-TOKEN") == "t0k") {
                ex.reply(200, """{"isOnline":true,"maxFileSize":1024,"conversation":{"id":42,"visitorId":7}}""")
            } else {
                ex.reply(403, """{"message":"csrf"}""")
            }
        }
        // The HTTP status is 200; only the body reports the error.
        server.createContext("/visitor/online/dialog/5/42/rate/") { ex ->
            ex.reply(200, """{"status":"ERROR","errors":[{"message":"too late"}]}""")
        }
        server.start()

        // The app builds this client in NChatApiConfig.getDefaultOkHttpClient over encrypted
        // preferences, which need the Android keystore; here the same jar and interceptor sit on
        // plain preferences.
        val context: Context = RuntimeEnvironment.getApplication()
        val jar = PersistentCookieJar(
            SetCookieCache(),
            SharedPrefsCookiePersistor(context.getSharedPreferences("test_cookies", Context.MODE_PRIVATE))
        )
        // The interceptor takes the same jar, so it can read the token that the CSRF call stored.
        NChatApiConfig.client = OkHttpClient.Builder().cookieJar(jar).addInterceptor(CSRFTokenInterceptor(jar)).build()
        // The base URL ends with a slash for relative paths; the socket URL is not served here.
        api = ChatApiImpl(context, Config("http://127.0.0.1:${server.address.port}/", 5L, "ws://127.0.0.1/socket/websocket/"))
    }

    @After
    fun tearDown() {
        server.stop(0)
        NChatApiConfig.client = null
    }

    @Test
    fun welcomeAfterCsrfCarriesTheTokenAndReturnsTheConversation() = runBlocking {
        assertTrue(api.newCSRF().isSuccess)
        // Only passes after newCSRF, because the welcome stub checks the header that is set from
        // the cookie.
        val welcome = api.welcome(5L, emptyMap()).getOrThrow()
        assertEquals(42L, welcome.conversation?.id)
        assertEquals(7L, welcome.conversation?.visitorId)
        assertEquals(true, welcome.isOnline)
    }

    @Test
    fun httpErrorBecomesErrorResponseWithServerMessage() = runBlocking {
        // No CSRF call is made first, so the header is absent and the stub answers 403 with the
        // message csrf.
        val error = api.welcome(5L, emptyMap()).exceptionOrNull()
        assertEquals(ChatApiFailureError.ErrorResponse("csrf", 403), error)
    }

    @Test
    fun visitorResponseWithErrorsBecomesCommonErrors() = runBlocking {
        val error = api.rateChat(5L, 42L, ChatRatingRequest(5)).exceptionOrNull()
        // Although the response has status 200, its errors list turns the call into a failure.
        assertTrue(error is ChatApiFailureError.CommonErrors)
        assertEquals("too late", (error as ChatApiFailureError.CommonErrors).errorMessage)
    }

    private fun HttpExchange.reply(code: Int, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        // -1 marks an empty body, so no response stream is written.
        sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        // With no body, the exchange is closed directly to finish the response.
        if (bytes.isNotEmpty()) responseBody.use { it.write(bytes) } else close()
    }
}
