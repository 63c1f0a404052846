/*
 * Drives ChatApiImpl from plain callbacks through ChatApiJavaInterop, as a Java host would. The
 * CSRF call runs first, and welcome is started only from its success callback. A single latch is
 * released by whichever callback ends the chain: welcome's success or a failure from either step.
 */
package ru.weldalix.chat.chatsdk.util.interop

import android.app.Application
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig
import ru.weldalix.chat.chatsdk.FakeAndroidKeyStore
import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatWelcomeResponse
import stubs.StubServer

/** A Java host starts the chat through the callback wrappers: CSRF first, then welcome. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class ChatApiJavaInteropTest {

    private lateinit var server: StubServer
    /**
     * SupervisorJob keeps one failed call from cancelling the scope. The scope is cancelled in
     * tearDown so no call outlives the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        NChatApiConfig.client = null
        server = StubServer.start()
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
        NChatApiConfig.client = null
    }

    @Test
    fun welcomeAfterCsrfArrivesInTheSuccessCallback() {
        val api = ChatApiImpl(RuntimeEnvironment.getApplication(), Config(server.url, 0L, server.visitorChat.socket.url))
        // A count of one: the first callback to run, success or failure, releases the wait.
        val done = CountDownLatch(1)
        var welcome: ChatWelcomeResponse? = null
        var failure: Throwable? = null
        // The same failure handler serves both the CSRF step and the welcome step.
        val fail = { e: Throwable -> failure = e; done.countDown() }
        ChatApiJavaInterop.callForCSRF(scope, api, {
            ChatApiJavaInterop.welcome(scope, api, 0L, mapOf("name" to "Иван Курьеров"), { welcome = it; done.countDown() }, fail)
        }, fail)

        // Waits at most ten seconds. If neither callback ran, the test fails with "no callback".
        assertTrue("no callback", done.await(10, TimeUnit.SECONDS))
        // A success alone is not enough: no failure may have been recorded either.
        assertEquals(null, failure)
        assertEquals(true, welcome!!.isOnline)
        assertEquals("Напишите сообщение", welcome!!.showcase?.messagePlaceholder)
    }
}
