/*
 * Runs a whole video call through ChatFragment under Robolectric against a local StubServer.
 * Sending a first message creates the conversation and opens the socket. The call button then
 * opens VideoCallView, and the test plays the page by calling its JSBridge directly. It then
 * checks the signals the server records, the JavaScript the WebView evaluates for the operator's
 * replies, and the reject sent on hangup. Each waiting step uses awaitUntil, because the requests,
 * the socket and the UI updates finish asynchronously.
 */
package ru.weldalix.chat.chatsdk.ui.videocall

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sysavik.delivery.courier.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config as RobolectricConfig
import ru.weldalix.chat.chatsdk.awaitUntil
import ru.weldalix.chat.chatsdk.FakeAndroidKeyStore
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.datasource.WebSocketState
import ru.weldalix.chat.chatsdk.fragment.ChatConversationFragment
import ru.weldalix.chat.chatsdk.fragment.ChatFragment
import ru.weldalix.chat.chatsdk.ui.videocall.js.JSBridge
import stubs.StubServer

/**
 * The video call button opens the call page in a WebView; the page's offer and ICE candidates
 * reach the operator through the dialog API, the operator's answer and candidates come back over
 * the socket into the page (deviceHandler.onMessage), and hanging up rejects the call.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class VideoCallTest {

    private lateinit var server: StubServer
    private lateinit var activity: ActivityController<FragmentActivity>

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        // The shared client is cleared both here and in tearDown, so each test starts with
        // NChatApiConfig.client set to null.
        NChatApiConfig.client = null
        server = StubServer.start()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        activity.destroy()
        server.close()
        NChatApiConfig.client = null
    }

    @Test
    fun offerAndCandidatesGoToTheOperatorAndTheAnswerReachesThePage() {
        // Video calls are enabled on the server's visitor chat before the fragment is created and
        // starts talking to it.
        server.visitorChat.videoCalls = true
        // Camera and microphone are granted before the button is clicked.
        shadowOf(activity.get().application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val chat = ChatFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ChatFragment.CONFIG_EXTRA, Config(server.url, 0L, server.visitorChat.socket.url))
                putInt(ChatFragment.CUSTOM_THEME_ID, R.style.NChatTheme)
            }
        }
        activity.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        awaitUntil("the conversation screen") { chat.currentFragment is ChatConversationFragment }
        val conversation = chat.currentFragment as ChatConversationFragment
        // Sending this message is what creates the single conversation read below.
        conversation.inputView!!.input.setText("Покажу повреждённую посылку по видео")
        conversation.inputView!!.send.performClick()
        // The operator's answer is pushed over the socket, so the socket must be CONNECTED before
        // any operator signal is sent.
        awaitUntil("the socket") { chat.chatController.webSocketDataSource.state == WebSocketState.CONNECTED }
        // single() fails the test if there is not exactly one conversation.
        val conversationId = server.visitorChat.conversations.single().id

        awaitUntil("the video call button") { chat.chatHolder!!.videoCallButton.visibility == View.VISIBLE }
        chat.chatHolder!!.videoCallButton.performClick()
        val call = chat.chatHolder!!.videoCallView
        val page = shadowOf(call.webView)
        assertEquals(View.VISIBLE, call.visibility)
        assertEquals(VideoCallView.VIDEO_CALL_PAGE, page.lastLoadedUrl)
        // The bridge is fetched under the name VideoCallView registered on the WebView. Calling
        // postMessage on it plays the page sending a message.
        val bridge = page.getJavascriptInterface(VideoCallView.JS_BRIDGE_NAME) as JSBridge

        bridge.postMessage("""{"type":"offer","sdp":"v=0 offer"}""")
        bridge.postMessage("""{"type":"candidate","candidate":"candidate:1 1 UDP 1 10.0.0.1 5000 typ host","sdpMid":"0","sdpMLineIndex":"0"}""")
        // The two posts above should produce exactly two signals: the offer and the candidate.
        awaitUntil("the offer and the candidate on the server") { server.visitorChat.signals.size == 2 }
        val signals = server.visitorChat.signals.toList()
        // The server records each signal as "type:" followed by its payload. The list is passed as
        // the failure message so a mismatch shows what arrived.
        assertTrue(signals.toString(), signals.any { it.startsWith("offer:") && "0 offer" in it })
        assertTrue(signals.toString(), signals.any { it.startsWith("candidate:") && "10.0.0.1 5000" in it })

        server.visitorChat.operatorSignal(conversationId, "WEBRTC_ANSWER", """{"type":"answer","sdp":"v=0 answer"}""")
        awaitUntil("the answer in the page") { page.lastEvaluatedJavascript?.contains("v=0 answer") == true }
        // The answer is handed to the page as deviceHandler.onMessage with the type and the raw
        // JSON, each in single quotes.
        assertEquals("""deviceHandler.onMessage('answer', '{"type":"answer","sdp":"v=0 answer"}')""", page.lastEvaluatedJavascript)
        server.visitorChat.operatorSignal(conversationId, "WEBRTC_CANDIDATE", """{"candidate":"candidate:2","sdpMid":"0","sdpMLineIndex":"0"}""")
        // Only the call's prefix is checked for the candidate, not its payload.
        awaitUntil("the operator's candidate in the page") { page.lastEvaluatedJavascript?.startsWith("deviceHandler.onMessage('candidate'") == true }

        bridge.postMessage("""{"type":"hangup"}""")
        // A hangup from the page reaches the server as a reject signal, and the call view is then
        // hidden.
        awaitUntil("the reject on the server") { server.visitorChat.signals.lastOrNull()?.startsWith("reject:") == true }
        assertEquals(View.GONE, call.visibility)
    }
}
