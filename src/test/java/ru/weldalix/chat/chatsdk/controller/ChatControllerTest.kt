/*
 * Starts a StubServer per test and builds every ChatController from the same AuthData, push id and
 * Config, so a second controller acts as the same visitor coming back. A local awaitUntil polls
 * the main looper and prints every controller's state when it times out. The first two tests run
 * from opening the dialog, through sending, the socket and the stub operator's actions, to a
 * returning controller's history or resend. The last test drives OperatorVoiceMessageController
 * directly, with ShadowMediaPlayer set to fail on one file and play another. FakeAndroidKeyStore
 * is installed before any controller is built, and tearDown cancels each controller's socket
 * before closing the server.
 */
package ru.weldalix.chat.chatsdk.controller

import android.app.Application
import android.net.Uri
import android.os.Looper
import java.io.IOException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import ru.weldalix.chat.chatsdk.FakeAndroidKeyStore
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.model.AuthData
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatFile
import ru.weldalix.chat.chatsdk.controller.file.ChatDownloadingFile
import ru.weldalix.chat.chatsdk.model.event.ChatMessage
import ru.weldalix.chat.chatsdk.model.event.FakeEvent
import stubs.StubServer

/**
 * The chat host jobs through ChatController against the stub /visitor API and its socket:
 * CSRF, authorization with the user's data and push id, welcome, the first message starting a
 * conversation, the operator's reply arriving over the socket, the history of a returning
 * visitor, and the operator's voice messages played in turn.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class ChatControllerTest {

    private lateinit var server: StubServer
    private lateinit var config: Config
    /**
     * Every controller made through controller() is kept here so tearDown can cancel its socket.
     */
    private val controllers = mutableListOf<ChatController>()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        // Cleared so a client left by another test is not reused.
        NChatApiConfig.client = null
        server = StubServer.start()
        // Points both HTTP and the socket at this test's stub server.
        config = Config(server.url, 0L, server.visitorChat.socket.url)
    }

    @After
    fun tearDown() {
        controllers.forEach { it.webSocketDataSource.webSocket?.cancel() }
        server.close()
        NChatApiConfig.client = null
    }

    /**
     * The same visitor id, name and push id are used each time, which the returning-visitor checks
     * depend on.
     */
    private fun controller(): ChatController =
        ChatController(RuntimeEnvironment.getApplication(), AuthData("17", null, mapOf("name" to "Иван Курьеров")), "push-1", config)
            .also { controllers += it }

    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // On timeout, the message includes each controller's state, error, conversation id and
            // events.
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what: " + controllers.map { "${it.chatState} ${it.currentChatError} ${it.conversationId} ${it.chatEvents}" } }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Only ChatMessage events count, so an unsent FakeEvent does not appear among the texts.
     */
    private fun ChatController.texts() = chatEvents.filterIsInstance<ChatMessage>().map { it.text }

    @Test
    fun hostFlowSendsReceivesAndRestoresHistory() {
        val first = controller()
        first.start()
        awaitUntil("the chat to open") { first.chatState == ChatState.DIALOG }

        first.inputController.sendMessage(null, "Здравствуйте, не могу закрыть заказ", false, null, false, null)
        // A nonzero id with no pending events means the first message created the conversation on
        // the server and was confirmed.
        awaitUntil("the conversation to start") { first.conversationId != 0L && first.chatEvents.none { it.isPendingMessage } }
        val conversation = server.visitorChat.conversations.single()
        assertEquals(conversation.id, first.conversationId)
        // The push id and AuthData's name end up as visitor attributes on the server.
        assertEquals("push-1", conversation.visitor.attributes["APP_PUSH_ID"])
        assertEquals("Иван Курьеров", conversation.visitor.attributes["name"])

        // Waits for the socket before the operator speaks, since the reply reaches the controller
        // over it.
        awaitUntil("the socket") { first.webSocketDataSource.state == ru.weldalix.chat.chatsdk.chatapi.datasource.WebSocketState.CONNECTED }
        server.visitorChat.operatorSay(conversation.id, "Добрый день! Сейчас проверю")
        awaitUntil("the operator's reply") { "Добрый день! Сейчас проверю" in first.texts() }

        val returning = controller()
        returning.start()
        // The returning controller loads the conversation's history; two texts means both the
        // visitor's and the operator's arrived.
        awaitUntil("the history") { returning.texts().size == 2 }
        assertEquals(conversation.id, returning.conversationId)
        assertEquals(listOf("Здравствуйте, не могу закрыть заказ", "Добрый день! Сейчас проверю"), returning.texts())
        assertTrue(returning.chatState == ChatState.DIALOG)
    }

    @Test
    fun messageWrittenAfterTheDialogClosedIsKeptAndResent() {
        val first = controller()
        first.start()
        awaitUntil("the chat to open") { first.chatState == ChatState.DIALOG }
        first.inputController.sendMessage(null, "Первый вопрос", false, null, false, null)
        awaitUntil("the conversation to start") { first.conversationId != 0L && first.chatEvents.none { it.isPendingMessage } }
        awaitUntil("the socket") { first.webSocketDataSource.state == ru.weldalix.chat.chatsdk.chatapi.datasource.WebSocketState.CONNECTED }
        // The stub operator closes the dialog, which the controller reports through isFinished.
        server.visitorChat.operatorResolve(first.conversationId)
        awaitUntil("the dialog to finish") { first.isFinished }

        first.inputController.sendMessage(null, "Ещё вопрос", false, null, false, null)
        // After the dialog is finished, the message stays local as a single FakeEvent.
        val unsent = first.chatEvents.filterIsInstance<FakeEvent>().single()
        assertTrue(unsent.isFailed)
        // The server still holds only the first visitor text.
        assertEquals(1, server.visitorChat.conversations.single().events.count { it["direction"] == "FROM_VISITOR" && it["type"] == "TEXT" })
        // The courier skips the closed dialog's rating, as the rating panel's cancel does.
        first.rateDialogCancel()
        awaitUntil("the rating skipped") { server.visitorChat.conversations.single().rateSkipped }

        // The app restarts: the unsent message comes back from the encrypted preferences, marked failed.
        val returning = controller()
        returning.start()
        awaitUntil("the unsent message") { returning.chatEvents.any { it is FakeEvent } }
        val restored = returning.chatEvents.filterIsInstance<FakeEvent>().single()
        assertEquals(unsent.getGuid(), restored.getGuid())
        assertTrue(restored.isFailed)

        returning.resendMessage(restored, {}, {})
        // Resending after the restart opens a second conversation on the server, and the FakeEvent
        // leaves the list.
        awaitUntil("the resent message") { server.visitorChat.conversations.size == 2 && returning.chatEvents.none { it is FakeEvent } }
        // The text field of the event's textView object prints as a quoted JSON string, so the
        // quotes are trimmed.
        assertEquals("Ещё вопрос", (server.visitorChat.conversations.last().events.first()["textView"] as kotlinx.serialization.json.JsonObject)["text"].toString().trim('"'))
        assertTrue("Ещё вопрос" in returning.texts())
    }

    @Test
    fun operatorVoiceThatFailsToOpenIsSkippedAndUndownloadedWaits() {
        val context = RuntimeEnvironment.getApplication()
        val voice = OperatorVoiceMessageController(context, controller())
        val (broken, next, later) = listOf("a", "b", "c").map { ChatDownloadingFile(ChatFile(id = 1L, filename = it), "") }
        // Only broken and next get local paths and are marked downloaded; later stays
        // undownloaded.
        listOf(broken, next).forEach { it.localPath = "/voice/${it.chatFile.filename}.ogg"; it.isDownloaded = true }
        // The shadow player throws this IOException when given the broken file as its source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(broken.localPath)), IOException("повреждён"))
        // The next file gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(next.localPath)), ShadowMediaPlayer.MediaInfo(1000, 0))
        voice.downloadingMessagesQueue.addAll(listOf(broken, next, later))

        voice.playNextMessage()
        // The broken file was dropped, and next stays at the head of the queue while it plays.
        assertEquals(listOf(next, later), voice.downloadingMessagesQueue.toList())
        assertNotNull(voice.mediaPlayer)
        // The next message is still downloading when this one ends: it waits for its download.
        voice.onCompletionListener.onCompletion(voice.mediaPlayer)
        // Completion removes next; later is not downloaded, so no player is kept for it.
        assertEquals(listOf(later), voice.downloadingMessagesQueue.toList())
        assertNull(voice.mediaPlayer)
    }
}
