/*
 * Tests ChatScreenViewModel without any UI, against the stub backend, by polling its state.
 * awaitState repeatedly idles the main looper and sleeps until a predicate on the current state
 * holds, failing with that state after 20 s. The test first waits for the loaded history and
 * checks its single greeting and date header. It then feeds the input-change and send events in
 * order and waits for the outgoing message to reach the Sent status, with the input cleared and
 * the text on the server.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import coil3.ImageLoader
import com.sysavik.delivery.courier.chat.ChatGraph
import com.sysavik.delivery.courier.chat.messages.domain.ChatInteractor
import com.sysavik.delivery.courier.chat.messages.ui.mappers.ChatUiMapper
import com.sysavik.delivery.courier.chat.messages.ui.mappers.MessageContentUiMapper
import com.sysavik.delivery.courier.chat.messages.ui.models.DateUi
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageStatus
import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi
import com.sysavik.delivery.courier.chat.messages.ui.utils.AttachmentOpenerImpl
import com.sysavik.delivery.courier.core.ui.utils.AndroidStringResourceProvider
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * Robolectric provides the main Looper and the application context that the model and
 * AttachmentOpenerImpl need.
 */
@RunWith(RobolectricTestRunner::class)
class ChatScreenViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The predicate reads stateFlow.value.data directly, so no collector is needed; the failure
     * message names what was awaited and includes the current state.
     */
    private fun ChatScreenViewModel.awaitState(what: String, condition: (ChatScreenState) -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition(stateFlow.value.data)) {
            check(System.currentTimeMillis() < deadline) { "no $what in ${stateFlow.value.data}" }
            // Robolectric's main looper does not run posted work by itself, so idling it lets the
            // model's main-thread updates run between checks.
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives repository work on other threads time to progress between
            // polls.
            Thread.sleep(10)
        }
    }

    @Test
    fun `the support chat screen shows the history and the courier's sent message`() {
        StubServer.start().use { server ->
            val context = ApplicationProvider.getApplicationContext<Application>()
            val graph = ChatGraph(folder.root)
            val model = ChatScreenViewModel(
                ChatInteractor(graph.repository), graph.config,
                ChatUiMapper(MessageContentUiMapper(), graph.config, Provider { AndroidStringResourceProvider(context) }),
                MessageContentUiMapper(), AttachmentOpenerImpl(context, ImageLoader(context))
            )

            // Requiring Content together with a MessageUi avoids passing on a content state that
            // has no messages yet.
            model.awaitState("history") { state -> state.uiDataState == UiDataState.Content && state.chatItems.any { it is MessageUi } }
            // single fails if the history produced anything other than exactly one message item.
            val greeting = model.stateFlow.value.data.chatItems.filterIsInstance<MessageUi>().single()
            assertEquals("Здравствуйте! Чем можем помочь?", greeting.text)
            assertTrue(greeting.isIncoming)
            // The one greeting should produce exactly one date header.
            assertEquals(1, model.stateFlow.value.data.chatItems.count { it is DateUi })

            // The text has to be in the input state before SendMessage, because the send event
            // carries no text of its own.
            model.handleViewEvent(ChatScreenEvent.MessageChanged("Где мой заказ?"))
            model.handleViewEvent(ChatScreenEvent.SendMessage)

            // The message must be outgoing (not incoming) and have status Sent, not merely appear
            // in the list.
            model.awaitState("sent message") { state -> state.chatItems.any { it is MessageUi && it.text == "Где мой заказ?" && !it.isIncoming && it.messageStatus == MessageStatus.Sent } }
            assertEquals("", model.stateFlow.value.data.inputContainerState.value)
            // The recorded JSON is matched as a string, so this only shows that the text appears
            // somewhere in one of the server's messages.
            assertTrue(server.chat.messages.any { it.toString().contains("Где мой заказ?") })
            runBlocking { graph.repository.releaseChat() }
        }
    }
}
