/*
 * Drives the hosted chat SDK end to end. Each test signs in against a fresh stub server, opens the
 * main activity, walks Профиль → «Написать в поддержку» and takes the ChatFragment from the
 * screen's container. The stub plays the operator and records what the app sends. The tests send
 * text, files, images and a location, then check rows, status marks, downloads, the image viewer,
 * the error view with its retry, and the file-size limit. Waiting goes through awaitShown, which
 * lays the screen out on every poll, and rows are found by climbing from a text view to its
 * root_container.
 */
package com.sysavik.delivery.courier.support.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.passTheDiagnostics
import com.sysavik.delivery.courier.testing.scroll
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import ru.weldalix.chat.chatsdk.FakeAndroidKeyStore
import ru.weldalix.chat.chatsdk.activity.ImageViewerActivity
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.datasource.WebSocketState
import ru.weldalix.chat.chatsdk.find
import ru.weldalix.chat.chatsdk.fragment.ChatConversationFragment
import ru.weldalix.chat.chatsdk.fragment.ChatFragment
import ru.weldalix.chat.chatsdk.longPress
import ru.weldalix.chat.chatsdk.model.FileInfo
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithAttachment
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithImage
import ru.weldalix.chat.chatsdk.model.event.ChatMessageWithLocationResponse
import stubs.StubServer
import com.sysavik.delivery.courier.testing.openProfile

/**
 * The chat SDK as the app hosts it, from the start: Профиль → «Написать в поддержку» on the main
 * route, on the stub servers, the operator's side played by the stub.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SupportChatFromProfileTest {

    private lateinit var server: StubServer
    private lateinit var screen: View
    private val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()

    @Before
    fun setUp() {
        // Installed first in each test, before the app or the SDK starts.
        FakeAndroidKeyStore.install()
        // Cleared before and after each test, so no SDK client carries over between tests that run
        // on different stub servers.
        NChatApiConfig.client = null
        // The device's shared storage, where the SDK saves downloaded files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // A new stub server for each test, closed in tearDown.
        server = StubServer.start()
    }

    @After
    fun tearDown() {
        server.close()
        NChatApiConfig.client = null
    }

    /**
     * The support chat as a courier opens it: the app started signed in, Профиль → «Написать в
     * поддержку», the SDK's chat in the screen's container on the main route.
     */
    private fun openSupportChat(): ChatFragment {
        signIn(server)
        passTheDiagnostics()
        // The courier's user as the configuration fetch stores it (a stored user is trusted for a
        // day, so one left by an earlier test, a lead's, would stand in for it).
        val component = app.generatedComponent() as DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
        // Fetches the configuration and saves its user on an IO coroutine; the test thread polls
        // for completion instead of blocking on it.
        val stored = CoroutineScope(Dispatchers.IO).async {
            component.userRepositoryImpl().saveUser(component.userConfigurationRepositoryImpl().getUserConfiguration().user)
        }
        awaitUntil { stored.isCompleted }
        knowTheAlarmSounds()
        // setup takes the activity through its lifecycle up to resumed and visible.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        screen = activity.window.decorView
        openProfile(screen)
        // Scrolls the profile far enough to reach the support entry.
        scroll(screen, "Рейтинг", 2_000f)
        awaitUntil { "Написать в поддержку" in texts(screen) }
        tap(screen, "Написать в поддержку")
        // The chat is ready once the fragment in the container shows its conversation fragment.
        awaitUntil { (activity.supportFragmentManager.findFragmentById(containerId) as? ChatFragment)?.currentFragment is ChatConversationFragment }
        assertTrue("Чат поддержки" in texts(screen))
        return activity.supportFragmentManager.findFragmentById(containerId) as ChatFragment
    }

    private val ChatFragment.conversation get() = currentFragment as ChatConversationFragment

    /**
     * Types the text into the conversation's input and presses send, as a courier would.
     */
    private fun ChatFragment.send(text: String) {
        conversation.inputView!!.input.setText(text)
        conversation.inputView!!.send.performClick()
    }

    /** Waits until [done] holds, the screen laid out first each step (the chat's rows sit in a Compose AndroidView). */
    private fun awaitShown(done: () -> Boolean) = awaitUntil { texts(screen); done() }

    /** The message row (its root_container) that holds [view]. */
    private fun rowOf(view: View): View {
        // Climbs parent by parent. The view must sit inside a row, or the climb reaches a parent
        // that is not a View and the cast throws.
        var row = view
        while (row.id != R.id.root_container) row = row.parent as View
        return row
    }

    /** The colour of the status mark on [text]'s row, null while none shows (the SDK's nchat_marker_* shapes differ in colour). */
    private fun View.markOf(text: String) = (find(text)?.let { rowOf(it).findViewById<ImageView>(R.id.message_status)!!.drawable } as? GradientDrawable)?.color?.defaultColor

    /**
     * The colour of an SDK marker drawable, compared with the mark a row shows.
     */
    private fun mark(marker: Int) = (app.getDrawable(marker) as GradientDrawable).color!!.defaultColor

    @Test
    fun theConversationShowsEachMessageMarksTheOperatorsAndOffersReply() {
        val chat = openSupportChat()
        // The conversation at once: the attachment menu stays closed until asked for.
        assertFalse(chat.conversation.chatMenu.find("Местоположение")!!.isShown)

        chat.send("Где мой заказ?")
        // The first message creates the dialog on the stub, and the socket has to reach CONNECTED
        // so that later operator messages arrive.
        awaitShown { server.visitorChat.conversations.isNotEmpty() && chat.chatController.webSocketDataSource.state == WebSocketState.CONNECTED }
        val dialog = server.visitorChat.conversations.single()
        // As the signed-in courier, on the hosts setting's showcase.
        assertEquals("Иван", dialog.visitor.attributes["name"])
        // The visitor's phone attribute comes from the signed-in courier's data.
        assertEquals("+79990000001", dialog.visitor.attributes["app_phone_num"])
        // The dialog is opened on the showcase set in Hosts.
        assertEquals(Hosts.chatShowcase, dialog.showcaseId)
        // The returned map is the stub's copy of the operator's message, and its timestamps are
        // checked further down.
        val answer = server.visitorChat.operatorSay(dialog.id, "Заказ уже в пути")
        val list = chat.conversation.messagesList
        // Waits until the operator's text is shown and laid out with a width.
        awaitShown { list.find("Заказ уже в пути")?.let { it.isShown && it.width > 0 } == true }
        // Each bubble draws its text and time, with no reply strip on a message that replies to nothing.
        for (text in listOf("Где мой заказ?", "Заказ уже в пути")) {
            val row = rowOf(list.find(text)!!)
            // Each assert names the text first, so a failure tells which bubble broke.
            assertTrue(text, list.find(text)!!.width > 0 && row.findViewById<TextView>(R.id.message_timestamp)!!.width > 0)
            assertEquals(text, View.GONE, row.findViewById<View>(R.id.reply_bubble_layout)!!.visibility)
        }
        // Once the app has shown the operator's message, the stub's copy gains both a delivery and
        // a read timestamp.
        awaitShown { answer["deliverTimestamp"] != null && answer["readTimestamp"] != null }

        // A long press on the operator's message opens its menu: reply is offered and resend is
        // not.
        val menu = chat.longPress("Заказ уже в пути").requireView()
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.message_reply_button)!!.visibility)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.message_resend_button)!!.visibility)
        menu.findViewById<View>(R.id.message_reply_button)!!.performClick()
        // The reply is attached to the input before sending.
        awaitShown { chat.conversation.inputController.currentAttachedReply != null }
        chat.send("Спасибо")
        // The sent reply's row shows the reply strip.
        awaitShown { list.find("Спасибо") != null && rowOf(list.find("Спасибо")!!).findViewById<View>(R.id.reply_bubble_layout)!!.isShown }
        // Each text gives its pending clock up to the server's message; the operator's read marks both.
        val sent = { text: String -> list.markOf(text).let { shown -> shown != null && shown != mark(R.drawable.nchat_marker_pending) } }
        // sent counts a row as sent once its mark shows and differs from the pending clock's
        // colour; a row without a mark counts as not sent.
        awaitShown { sent("Спасибо") }
        chat.send("Жду")
        awaitShown { sent("Жду") }
        val mine = listOf("Спасибо", "Жду")
        // The operator reads the dialog, and then both of the courier's later texts show the read
        // mark.
        server.visitorChat.operatorRead(dialog.id)
        awaitShown { mine.all { list.markOf(it) == mark(R.drawable.nchat_marker_read) } }
    }

    @Test
    fun aSentPdfOpensAfterDownloadAndASentImageOpensTheViewer() {
        val chat = openSupportChat()
        // A PDF as the first message starts the dialog; the server's message takes the pending one's place.
        val pdf = "%PDF-1.4 накладная".toByteArray()
        // The file sits under filesDir/nchat, and mkdirs creates that folder when it is missing.
        val invoice = File(File(app.filesDir, "nchat").apply { mkdirs() }, "invoice.pdf").apply { writeBytes(pdf) }
        // The file is attached straight through the input controller, without the picker.
        chat.conversation.inputController.attachedFile = FileInfo(Uri.fromFile(invoice), "invoice.pdf", invoice.length(), "application/pdf")
        chat.conversation.inputView!!.send.performClick()
        // The server's message replaces the pending one, so the wait is for an attachment event
        // that is no longer pending.
        awaitShown { chat.chatController.chatEvents.any { it is ChatMessageWithAttachment && !it.isPendingMessage } }
        val list = chat.conversation.messagesList
        // The server's file: offered for download, with its name, size and type.
        val fileRow = { rowOf(list.find("invoice.pdf")!!) }
        awaitShown { list.find("invoice.pdf") != null && fileRow().findViewById<View>(R.id.message_file_download)!!.isShown }
        // The description ends with the file's type.
        assertTrue(fileRow().findViewById<TextView>(R.id.message_file_description)!!.text.endsWith("PDF"))
        // Downloads first, since the open button shows only after the download.
        fileRow().findViewById<View>(R.id.message_file_download)!!.performClick()
        awaitShown { fileRow().findViewById<View>(R.id.message_file_open)!!.isShown }
        fileRow().findViewById<View>(R.id.message_file_open)!!.performClick()
        // Opening hands the file to another app with ACTION_VIEW and the PDF type.
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        // Exactly one download was requested. A null local path becomes File(""), which is not a
        // file, so the wait goes on until the path is set and the bytes match.
        awaitShown { File(chat.chatController.fileController.downloadRequestMap.values.single().localPath ?: "").let { it.isFile && it.readBytes().contentEquals(pdf) } }

        // A 16×16 bitmap encoded as PNG, giving real image bytes to decode.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val photo = File(File(app.filesDir, "nchat").apply { mkdirs() }, "receipt.png").apply { writeBytes(png) }
        chat.conversation.inputController.attachedFile = FileInfo(Uri.fromFile(photo), "receipt.png", photo.length(), "image/png")
        chat.conversation.inputView!!.send.performClick()
        // Waits for the server's image message with its file attached.
        awaitShown { chat.chatController.chatEvents.any { it is ChatMessageWithImage && !it.isPendingMessage && it.file != null } }
        val image = { list.findViewById<ImageView>(R.id.message_attachment_image) }
        awaitShown { image()?.drawable != null }
        // Tapping the image starts the SDK's viewer.
        image()!!.performClick()
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        // Starts the viewer with the very intent the app sent.
        val shown = Robolectric.buildActivity(ImageViewerActivity::class.java, viewer).setup().get()
        val picture = shown.findViewById<SubsamplingScaleImageView>(R.id.image)!!
        // The image view's private uri field is read by reflection and is set once the viewer has
        // given it the picture.
        awaitShown { picture.javaClass.getDeclaredField("uri").apply { isAccessible = true }.get(picture) != null }
        assertEquals(View.GONE, shown.findViewById<View>(R.id.error_view)!!.visibility)
    }

    @Test
    fun aSharedLocationShowsAsTheLocationBubble() {
        val chat = openSupportChat()
        chat.send("Я на месте")
        // Sending a text first starts the dialog that the location is then sent into.
        awaitShown { chat.chatController.isChatStarted() }
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Turns the network provider on, so the app has a provider to ask.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        chat.conversation.chatMenu.find("Местоположение")!!.performClick()
        // A location at 55.75, 37.62 with 5 m accuracy and the current time.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62; accuracy = 5f; time = System.currentTimeMillis() }
        awaitShown {
            // The location is simulated on every poll, since one delivered before the app listens
            // would be lost.
            shadowOf(locationManager).simulateLocation(fix)
            server.visitorChat.conversations.single().events.any { it["location"] != null }
        }
        awaitShown { chat.chatController.chatEvents.any { it is ChatMessageWithLocationResponse && !it.isPendingMessage } }
        val list = chat.conversation.messagesList
        awaitShown { list.findViewById<View>(R.id.map_image_wrapper)?.isShown == true }
        // Exactly one location event reached the stub, and its location is a JSON object.
        assertTrue(server.visitorChat.conversations.single().events.single { it["location"] != null }["location"] is JsonObject)
    }

    @Test
    fun theErrorViewShowsWhileTheChatServerIsDownAndItsRetryOpensTheChatWithItsHistory() {
        // A message is sent first, so the dialog has history to show after the retry.
        val activity = openSupportChat().apply { send("Где мой заказ?") }.requireActivity()
        awaitShown { server.visitorChat.conversations.isNotEmpty() }
        // From here the stub's chat service refuses the app.
        server.visitorChat.unavailable = true
        // Back leaves the chat for the profile.
        activity.onBackPressedDispatcher.onBackPressed()
        awaitUntil { "Написать в поддержку" in texts(screen) }
        tap(screen, "Написать в поддержку")
        val chat = { activity.supportFragmentManager.findFragmentById(containerId) as? ChatFragment }
        // Reopened while the service is down, the chat shows the error view.
        awaitShown { chat()?.chatHolder?.errorView?.isShown == true }

        server.visitorChat.unavailable = false
        // With the service back, reload reconnects.
        chat()!!.chatHolder!!.reloadButton.performClick()
        // The earlier message shows again, loaded as history.
        awaitShown { (chat()!!.currentFragment as? ChatConversationFragment)?.messagesList?.find("Где мой заказ?")?.isShown == true }
        assertFalse(chat()!!.chatHolder!!.errorView.isShown)
    }

    @Test
    fun aPickedFileOverTheWelcomesLimitIsRefusedWithTheSdksMessageAndOneUnderItIsSent() {
        val chat = openSupportChat()
        val picker = shadowOf(chat.requireActivity())
        // Makes a file of the given size with setLength, opens the «Файл» menu and answers the
        // picker with a content URI from the app's FileProvider. The sizes used are 11L shl 20 =
        // 11 × 1,048,576 = 11,534,336 bytes, above the 10 MB limit, and 1L shl 10 = 1,024 bytes,
        // below it.
        val pick = { name: String, size: Long ->
            val file = File(app.cacheDir, name).apply { RandomAccessFile(this, "rw").use { it.setLength(size) } }
            chat.conversation.chatMenu.find("Файл")!!.performClick()
            picker.receiveResult(picker.nextStartedActivityForResult.intent, Activity.RESULT_OK,
                // A document of the app's own provider: the SDK's provider keeps its roots for the test that asked first.
                Intent().setData(FileProvider.getUriForFile(app, "${app.packageName}.provider", file)))
        }
        // The stub's welcome allows 10 MB.
        pick("scan.pdf", 11L shl 20)
        val message = chat.conversation.chatErrorViewText
        // The SDK's error text is shown for the oversized file.
        awaitShown { message.isShown && message.text.startsWith("Файл слишком большой") }
        // The refused file is not attached.
        assertEquals(null, chat.conversation.inputController.attachedFile)

        pick("receipt.pdf", 1L shl 10)
        awaitShown { chat.conversation.inputController.attachedFile?.name == "receipt.pdf" }
        chat.conversation.inputView!!.send.performClick()
        // The accepted file reaches the stub as an ATTACH event.
        awaitShown { server.visitorChat.conversations.singleOrNull()?.events?.any { it["type"] == "ATTACH" } == true }
    }
}
