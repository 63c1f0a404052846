package com.sysavik.delivery.courier.support.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.testing.awaitUntil

import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.serialization.json.JsonObject
import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.user.domain.models.User
import com.sysavik.delivery.courier.core.user.domain.models.UserType
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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

/**
 * The chat SDK as the app hosts it (the support chat screen that Профиль → «Написать в поддержку»
 * opens), on the stub servers, the operator's side played by the stub.
 */
@RunWith(RobolectricTestRunner::class)
class SupportChatFromProfileTest {

    private lateinit var server: StubServer
    private val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        NChatApiConfig.client = null
        // The device's shared storage, where the SDK saves downloaded files.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        server = StubServer.start()
    }

    @After
    fun tearDown() {
        server.close()
        NChatApiConfig.client = null
    }

    /**
     * The support chat as the app opens it: the view model the app's component builds (its Config
     * from the hosts setting) for the signed-in courier, and the screen's createChatFragment in an
     * activity holding the screen's container.
     */
    private fun openSupportChat(): ChatFragment {
        val graph = AppGraph()
        runBlocking { graph.singleton.userRepositoryImpl().saveUser(User("17", "Иван", "Курьеров", "+79990000017", UserType.COURIER, 5, null, null, null, null)) }
        val model = graph.model(SupportChatViewModel::class.java)
        model.viewModelScope.launch { model.stateFlow.collect { } }
        awaitUntil { model.stateFlow.value.data != null }
        val activity = Robolectric.buildActivity(ChatHostActivity::class.java).setup().get()
        activity.createChatFragment(model.stateFlow.value.data, model.config)
        awaitUntil { (activity.supportFragmentManager.findFragmentById(containerId) as? ChatFragment)?.currentFragment is ChatConversationFragment }
        return activity.supportFragmentManager.findFragmentById(containerId) as ChatFragment
    }

    private val ChatFragment.conversation get() = currentFragment as ChatConversationFragment

    private fun ChatFragment.send(text: String) {
        conversation.inputView!!.input.setText(text)
        conversation.inputView!!.send.performClick()
    }

    /** The message row (its root_container) that holds [view]. */
    private fun rowOf(view: View): View {
        var row = view
        while (row.id != R.id.root_container) row = row.parent as View
        return row
    }

    @Test
    fun theConversationShowsEachMessageMarksTheOperatorsAndOffersReply() {
        val chat = openSupportChat()
        // The conversation at once: the attachment menu stays closed until asked for.
        assertFalse(chat.conversation.chatMenu.find("Местоположение")!!.isShown)

        chat.send("Где мой заказ?")
        awaitUntil { server.visitorChat.conversations.isNotEmpty() && chat.chatController.webSocketDataSource.state == WebSocketState.CONNECTED }
        val dialog = server.visitorChat.conversations.single()
        assertEquals(Hosts.chatShowcase, dialog.showcaseId)
        val answer = server.visitorChat.operatorSay(dialog.id, "Заказ уже в пути")
        val list = chat.conversation.messagesList
        awaitUntil { list.find("Заказ уже в пути")?.let { it.isShown && it.width > 0 } == true }
        // Each bubble draws its text and time, with no reply strip on a message that replies to nothing.
        for (text in listOf("Где мой заказ?", "Заказ уже в пути")) {
            val row = rowOf(list.find(text)!!)
            assertTrue(text, list.find(text)!!.width > 0 && row.findViewById<TextView>(R.id.message_timestamp)!!.width > 0)
            assertEquals(text, View.GONE, row.findViewById<View>(R.id.reply_bubble_layout)!!.visibility)
        }
        awaitUntil { answer["deliverTimestamp"] != null && answer["readTimestamp"] != null }

        val menu = chat.longPress("Заказ уже в пути").requireView()
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.message_reply_button)!!.visibility)
        assertEquals(View.GONE, menu.findViewById<View>(R.id.message_resend_button)!!.visibility)
        menu.findViewById<View>(R.id.message_reply_button)!!.performClick()
        awaitUntil { chat.conversation.inputController.currentAttachedReply != null }
        chat.send("Спасибо")
        awaitUntil { list.find("Спасибо") != null && rowOf(list.find("Спасибо")!!).findViewById<View>(R.id.reply_bubble_layout)!!.isShown }
    }

    @Test
    fun aSentPdfOpensAfterDownloadAndASentImageOpensTheViewer() {
        val chat = openSupportChat()
        // A PDF as the first message starts the dialog; the server's message takes the pending one's place.
        val pdf = "%PDF-1.4 накладная".toByteArray()
        val invoice = File(app.filesDir, "invoice.pdf").apply { writeBytes(pdf) }
        chat.conversation.inputController.attachedFile = FileInfo(Uri.fromFile(invoice), "invoice.pdf", invoice.length(), "application/pdf")
        chat.conversation.inputView!!.send.performClick()
        awaitUntil { chat.chatController.chatEvents.any { it is ChatMessageWithAttachment && !it.isPendingMessage } }
        val list = chat.conversation.messagesList
        // The server's file: offered for download, with its name, size and type.
        val fileRow = { rowOf(list.find("invoice.pdf")!!) }
        awaitUntil { list.find("invoice.pdf") != null && fileRow().findViewById<View>(R.id.message_file_download)!!.isShown }
        assertTrue(fileRow().findViewById<TextView>(R.id.message_file_description)!!.text.endsWith("PDF"))
        fileRow().findViewById<View>(R.id.message_file_download)!!.performClick()
        awaitUntil { fileRow().findViewById<View>(R.id.message_file_open)!!.isShown }
        fileRow().findViewById<View>(R.id.message_file_open)!!.performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("application/pdf", open.type)
        assertTrue(File(chat.chatController.fileController.downloadRequestMap.values.single().localPath).readBytes().contentEquals(pdf))

        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val photo = File(app.filesDir, "receipt.png").apply { writeBytes(png) }
        chat.conversation.inputController.attachedFile = FileInfo(Uri.fromFile(photo), "receipt.png", photo.length(), "image/png")
        chat.conversation.inputView!!.send.performClick()
        awaitUntil { chat.chatController.chatEvents.any { it is ChatMessageWithImage && !it.isPendingMessage && it.file != null } }
        val image = { list.findViewById<ImageView>(R.id.message_attachment_image) }
        awaitUntil { image()?.drawable != null }
        image()!!.performClick()
        val viewer = shadowOf(app).nextStartedActivity
        assertEquals(ImageViewerActivity::class.java.name, viewer.component!!.className)
        val shown = Robolectric.buildActivity(ImageViewerActivity::class.java, viewer).setup().get()
        val picture = shown.findViewById<SubsamplingScaleImageView>(R.id.image)!!
        awaitUntil { picture.javaClass.getDeclaredField("uri").apply { isAccessible = true }.get(picture) != null }
        assertEquals(View.GONE, shown.findViewById<View>(R.id.error_view)!!.visibility)
    }

    @Test
    fun aSharedLocationShowsAsTheLocationBubble() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val chat = openSupportChat()
        chat.send("Я на месте")
        awaitUntil { chat.chatController.isChatStarted() }
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        chat.conversation.chatMenu.find("Местоположение")!!.performClick()
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 55.75; longitude = 37.62; accuracy = 5f; time = System.currentTimeMillis() }
        awaitUntil {
            shadowOf(locationManager).simulateLocation(fix)
            server.visitorChat.conversations.single().events.any { it["location"] != null }
        }
        awaitUntil { chat.chatController.chatEvents.any { it is ChatMessageWithLocationResponse && !it.isPendingMessage } }
        val list = chat.conversation.messagesList
        awaitUntil { list.findViewById<View>(R.id.map_image_wrapper)?.isShown == true }
        assertTrue(server.visitorChat.conversations.single().events.single { it["location"] != null }["location"] is JsonObject)
    }
}
