/*
 * Runs ChatRepositoryImpl, wired by ChatGraph, against the stub backend. The first test follows a
 * full support dialog: history is loaded, the courier sends a message, an operator reply arrives
 * live over SSE, and a read receipt turns the sent message READ. It uses the same start-up order
 * as the other chat tests: subscribe to the publisher, launch initChat on IO, and wait for
 * Subscribed before calling the repository. The second test sends five messages concurrently
 * through a graph whose server is already stopped and checks that every one is kept as pending.
 */
package com.sysavik.delivery.courier.chat.messages.data.repo

import com.sysavik.delivery.courier.chat.ChatGraph
import com.sysavik.delivery.courier.chat.messages.domain.models.ChatMember
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class ChatRepositoryImplTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test(timeout = 60_000)
    fun `the support chat loads its history, sends and gets the operator's answers live`() = runBlocking {
        // The server is bound to a name here because the assertions read what it recorded and the
        // test drives the operator's actions through it.
        StubServer.start().use { server ->
            val graph = ChatGraph(folder.root)
            val publisher = graph.publisher
            val messages = graph.messages
            val repository = graph.repository

            // The collector starts UNDISPATCHED so it is listening before initChat can publish
            // Subscribed.
            val subscribed = async(start = CoroutineStart.UNDISPATCHED) { publisher.events.first { it == SseEvent.Subscribed } }
            val chat = launch(Dispatchers.IO) { repository.initChat() }
            subscribed.await()

            // getOrThrow turns a failed Result into a test failure; the stub's history holds a
            // single greeting written by support.
            val history = repository.loadMessages(30, isNext = true).getOrThrow()
            assertEquals(listOf("Здравствуйте! Чем можем помочь?"), history.map { it.text })
            assertEquals(ChatMember.ChatRole.SUPPORT, history.single().author.role)

            repository.sendMessage("Где мой заказ?", null, null)
            // The test waits for the first list with a SENT message; single then rules out a
            // duplicate sent copy.
            val sent = messages.observeMessages().first { list -> list.any { it.status == Message.Status.SENT } }
                .single { it.status == Message.Status.SENT }
            assertEquals("Где мой заказ?", sent.text)
            // toString on a JSON string primitive keeps its quotes, which trim strips; the match
            // shows the local message took the id the server recorded.
            assertEquals(server.chat.messages.last()["message_id"].toString().trim('"'), sent.id)

            // The stub pushes this reply over the SSE channel, so the answer reaches the messages
            // flow only through the live subscription.
            server.chat.operatorReply("Курьер уже едет")
            val answer = messages.observeMessages().first { list -> list.any { it.text == "Курьер уже едет" } }
                .single { it.text == "Курьер уже едет" }
            assertEquals(ChatMember.ChatRole.SUPPORT, answer.author.role)

            server.chat.operatorRead()
            // single throws if the sent id is missing or repeated, so this waits for exactly that
            // message to reach READ.
            messages.observeMessages().first { list -> list.single { it.id == sent.id }.status == Message.Status.READ }

            // Released before cancelling the initChat job, as in the attachment tests.
            repository.releaseChat()
            chat.cancel()
        }
    }

    @Test(timeout = 60_000)
    fun `messages that fail to send at the same time all stay pending`() = runBlocking {
        // Built against a stub server that is then stopped, so every send fails.
        val graph = StubServer.start().use { ChatGraph(folder.root) }

        (1..5).map { launch(Dispatchers.IO) { graph.repository.sendMessage("Сообщение $it", null, null) } }.joinAll()
        // The five sends run on separate IO coroutines at once; a count of exactly 5 shows that
        // none of them overwrote another in the pending store and that no failed send was dropped.
        assertEquals(5, graph.pending.getPendingMessages().size)
    }
}
