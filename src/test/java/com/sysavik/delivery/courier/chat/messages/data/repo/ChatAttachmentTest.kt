/*
 * Checks that a chat message carrying a local file reaches the stub backend as an uploaded
 * attachment and that the local copy ends up SENT. Each test builds a ChatGraph in a fresh folder
 * and starts listening for SseEvent.Subscribed before launching initChat on IO. It sends only once
 * that event arrives, then waits on the messages flow. It ends with releaseChat followed by
 * cancelling the init job. The first test compares the uploaded bytes with the file's bytes; the
 * second sends a real PNG and checks that sending leaves the source file in place.
 */
package com.sysavik.delivery.courier.chat.messages.data.repo

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.chat.ChatGraph
import com.sysavik.delivery.courier.chat.messages.domain.models.Message
import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

/**
 * Robolectric supplies Uri, Bitmap and the application context, which plain JVM tests lack.
 */
@RunWith(RobolectricTestRunner::class)
class ChatAttachmentTest {

    /**
     * Each test gets a new directory for the graph's storage and the attachment files, and the
     * rule deletes it afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The flow waits below suspend until a match arrives, so without this timeout a missing event
     * would hang the run instead of failing it.
     */
    @Test(timeout = 60_000)
    fun `a document is uploaded to the media store and sent with the message`() = runBlocking {
        // use closes the stub server when the block ends, also when an assertion throws.
        StubServer.start().use { server ->
            val graph = ChatGraph(folder.root, ApplicationProvider.getApplicationContext<Application>())
            // UNDISPATCHED attaches the collector at once, before initChat is launched, so a
            // Subscribed event emitted early cannot slip past it.
            val subscribed = async(start = CoroutineStart.UNDISPATCHED) { graph.publisher.events.first { it == SseEvent.Subscribed } }
            // initChat is launched in its own job and cancelled at the end rather than awaited.
            val chat = launch(Dispatchers.IO) { graph.repository.initChat() }
            subscribed.await()
            // The content mixes ASCII and Cyrillic, so the byte-for-byte check below also covers
            // multi-byte UTF-8 data.
            val bytes = "%PDF-1.4 накладная".toByteArray()
            val document = folder.newFile("nakladnaya.pdf").apply { writeBytes(bytes) }

            graph.repository.sendMessage("Накладная", Uri.fromFile(document).toString(), null)

            // The first list holding any SENT message is taken, and single then requires exactly
            // one SENT message in it.
            val sent = graph.messages.observeMessages().first { list -> list.any { it.status == Message.Status.SENT } }.single { it.status == Message.Status.SENT }
            assertEquals("nakladnaya.pdf", (sent.payload as Message.Payload.File).name)
            // The server's last recorded message must carry exactly one attachment object, or
            // single throws.
            val attachment = server.chat.messages.last()["attachments"]!!.jsonArray.single().jsonObject
            assertEquals("nakladnaya.pdf", attachment["name"]!!.jsonPrimitive.content)
            // The stub's files map is keyed by attachment id, and the second element of each pair
            // holds the stored bytes.
            assertArrayEquals(bytes, server.chat.files.getValue(attachment["id"]!!.jsonPrimitive.content).second)

            // The chat is released before its init job is cancelled.
            graph.repository.releaseChat()
            chat.cancel()
        }
    }

    /**
     * NATIVE graphics mode makes Robolectric run real bitmap encoding, so compress writes actual
     * PNG data.
     */
    @Test(timeout = 60_000)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `a photo attached from the courier's own file is sent and the file stays`() = runBlocking {
        StubServer.start().use {
            val graph = ChatGraph(folder.root, ApplicationProvider.getApplicationContext<Application>())
            val subscribed = async(start = CoroutineStart.UNDISPATCHED) { graph.publisher.events.first { it == SseEvent.Subscribed } }
            val chat = launch(Dispatchers.IO) { graph.repository.initChat() }
            subscribed.await()
            val photo = folder.newFile("photo.png")
            // PNG is lossless, so the quality value of 100 has no effect on the 8×8 image written
            // here.
            photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }

            graph.repository.sendMessage("Фото", Uri.fromFile(photo).toString(), null)

            graph.messages.observeMessages().first { list -> list.any { it.status == Message.Status.SENT } }
            // The send path must not delete or move the courier's own file.
            assertTrue(photo.exists())

            graph.repository.releaseChat()
            chat.cancel()
        }
    }
}
