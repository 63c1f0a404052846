/*
 * Renders the real ChatScreen in Compose under Robolectric, with a ChatScreenViewModel assembled
 * by hand from a ChatGraph's repository and config, real mappers and an attachment opener. The
 * test waits for the greeting from the stub history and for the SSE subscription. Only then does
 * it make the stub operator reply, and it checks that the reply's text appears. Text is found by
 * polling the semantics tree rather than by a single lookup, so the checks tolerate the
 * asynchronous loading.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import android.app.Application
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import com.sysavik.delivery.courier.chat.ChatGraph
import com.sysavik.delivery.courier.chat.messages.domain.ChatInteractor
import com.sysavik.delivery.courier.chat.messages.ui.mappers.ChatUiMapper
import com.sysavik.delivery.courier.chat.messages.ui.mappers.MessageContentUiMapper
import com.sysavik.delivery.courier.chat.messages.ui.utils.AttachmentOpenerImpl
import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import com.sysavik.delivery.courier.core.ui.utils.AndroidStringResourceProvider
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/** The support chat V2 screen draws the dialog's history and a message the operator sends live. */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {

    /**
     * The compose rule hosts the composition and provides the semantics-tree queries used by
     * awaitText.
     */
    @get:Rule
    val compose = createComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Polls for up to 20 s until at least one node shows the text, and fails with a timeout
     * otherwise. Using onAllNodes means zero or several matches are not errors while polling.
     */
    private fun awaitText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun `the chat screen shows the greeting and the operator's live answer`() {
        StubServer.start().use { server ->
            val context = ApplicationProvider.getApplicationContext<Application>()
            val graph = ChatGraph(folder.root)
            // The test is not a coroutine, so the collector runs in its own IO scope. UNDISPATCHED
            // registers it before the view model is built and can start the chat.
            val subscribed = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.UNDISPATCHED) { graph.publisher.events.first { it == SseEvent.Subscribed } }
            // The two mappers are separate instances: one is handed to ChatUiMapper and the other
            // straight to the model.
            val model = ChatScreenViewModel(
                ChatInteractor(graph.repository), graph.config,
                ChatUiMapper(MessageContentUiMapper(), graph.config, Provider { AndroidStringResourceProvider(context) }),
                MessageContentUiMapper(), AttachmentOpenerImpl(context, ImageLoader(context))
            )
            compose.setContent {
                SysavikCourierTheme(darkTheme = false) {
                    // The screen reads the model's state flow and reports user events back to
                    // model::handleViewEvent.
                    ChatScreen(model.stateFlow, remember { SnackbarHostState() }, model::handleViewEvent) {}
                }
            }

            awaitText("Здравствуйте! Чем можем помочь?")
            // The reply is sent only after the subscription exists, so the push has a live
            // subscriber; waiting is capped at 20 s.
            runBlocking { withTimeout(20_000) { subscribed.await() } }
            server.chat.operatorReply("Заказ уже в пути")
            awaitText("Заказ уже в пути")
            // Releasing the chat stops it before the stub server is closed by use.
            runBlocking { graph.repository.releaseChat() }
        }
    }
}
