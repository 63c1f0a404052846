/*
 * Drives the conversation screen's voice input under Robolectric against a StubServer. The
 * choreographer is paused, so frames run only as pass() or awaitUntil advance the main looper.
 * openDialog opens ChatFragment with the theme under test and starts a dialog with a text message.
 * Tests then press the record button with synthetic touches and write bytes into the recorder's
 * file in place of microphone input. They check the server's stored file and VOICE_MESSAGE event,
 * the input's modes and visibility, the latest toast and the voice helper's state flows. tearDown
 * resets ShadowMediaPlayer's static state and unpauses the choreographer so later tests start
 * clean.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.Manifest
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.R
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import ru.weldalix.chat.chatsdk.FakeAndroidKeyStore
import ru.weldalix.chat.chatsdk.audioplayer.presentation.list.PlayListItemManager
import ru.weldalix.chat.chatsdk.audiorecord.DefaultVoiceRecorder
import ru.weldalix.chat.chatsdk.chatapi.config.Config
import ru.weldalix.chat.chatsdk.chatapi.config.NChatApiConfig
import ru.weldalix.chat.chatsdk.chatapi.model.AuthData
import ru.weldalix.chat.chatsdk.model.VoiceHelperState
import ru.weldalix.chat.chatsdk.ui.conversation.holder.RecordHolder
import ru.weldalix.chat.chatsdk.ui.inputview.InputViewWithVoiceHelper
import ru.weldalix.chat.chatsdk.ui.inputview.InputViewWithVoiceMessages
import stubs.StubServer

/**
 * Voice input of the conversation screen as the theme chooses it: a held record is uploaded,
 * sent as a voice message, shown in the list and played; the voice helper takes its ASR
 * settings from the server, sends the recognized text and stops listening after the silence.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class VoiceRecordTest {

    private lateinit var server: StubServer
    private lateinit var activity: ActivityController<FragmentActivity>

    @Before
    fun setUp() {
        // Frames come only as the test lets time pass: the record timer and the pulse animate
        // without end, and an unpaused choreographer would run their frames in one go.
        ShadowChoreographer.setPaused(true)
        FakeAndroidKeyStore.install()
        NChatApiConfig.client = null
        server = StubServer.start()
        // Granted before the activity is built, so a press on the record button can start
        // recording.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        activity.destroy()
        server.close()
        NChatApiConfig.client = null
        // Clears the media info provider and other static player state that playback tests set.
        ShadowMediaPlayer.resetStaticState()
        ShadowChoreographer.setPaused(false)
    }

    /**
     * Each round advances the main looper's clock by 16 ms and runs whatever falls due, then
     * sleeps 10 ms of real time. The check fails once 10 s of wall time have passed without the
     * condition holding.
     */
    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(10)
        }
    }

    /** Opens the chat with the given SDK theme and starts the dialog with a first text message. */
    private fun openDialog(themeId: Int): Pair<ChatFragment, ChatConversationFragment> {
        val chat = ChatFragment().apply {
            arguments = Bundle().apply {
                // Every dialog here is opened with the same auth data; only the theme varies
                // between tests.
                putParcelable(ChatFragment.AUTH_DATA_EXTRA, AuthData("17", null, mapOf("name" to "Иван Курьеров")))
                putParcelable(ChatFragment.CONFIG_EXTRA, Config(server.url, 0L, server.visitorChat.socket.url))
                putInt(ChatFragment.CUSTOM_THEME_ID, themeId)
            }
        }
        activity.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, chat).commitNow()
        awaitUntil("the conversation screen") { chat.currentFragment is ChatConversationFragment }
        val conversation = chat.currentFragment as ChatConversationFragment
        conversation.inputView!!.input.setText("Здравствуйте")
        conversation.inputView!!.send.performClick()
        // Recording needs an open dialog, so the first text message starts one.
        awaitUntil("the dialog") { chat.chatController.isChatStarted() }
        return chat to conversation
    }

    /** Lets the given time pass on the main looper a frame at a time. */
    private fun pass(millis: Long) {
        // Runs millis / 50 steps of 50 ms and drops the remainder: pass(1500) is 30 steps,
        // pass(5500) is 110, and anything under 50 runs none.
        repeat((millis / 50).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    private fun touch(view: View, action: Int, y: Float = 10f) {
        // Down time and event time are both now; x is always 10, so a y of -500 lies far above the
        // view's top.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10f, y, 0))
    }

    @Test
    fun heldRecordIsUploadedShownAndPlayed() {
        val (_, conversation) = openDialog(R.style.NChatTheme)
        val input = conversation.inputView as InputViewWithVoiceMessages
        // 4096 bytes cycling through 0 to 250, compared byte for byte with the uploaded file.
        val audio = ByteArray(4096) { (it % 251).toByte() }

        touch(input.recordButton, MotionEvent.ACTION_DOWN)
        // The recorder is read after the press, cast to reach its isRecording and recordFile.
        val recorder = conversation.chatConversationViewModel.voiceRecorder as DefaultVoiceRecorder
        assertTrue(recorder.isRecording)
        recorder.recordFile.writeBytes(audio) // what the microphone recorded
        // 1.5 s of frames, so the record outlasts the 1000 ms minimum duration checked below.
        pass(1500)
        assertEquals(View.VISIBLE, input.recordTime.visibility)
        touch(input.recordButton, MotionEvent.ACTION_UP)

        awaitUntil("the voice message on the server") {
            server.visitorChat.conversations.single().events.any { it["type"] == "VOICE_MESSAGE" }
        }
        // single() also asserts that the record is the only file on the server.
        assertArrayEquals(audio, server.visitorChat.files.values.single().second)
        val voiceMessage = server.visitorChat.conversations.single().events.single { it["type"] == "VOICE_MESSAGE" }
        // The duration is read from the event's textView object and must be at least 1000 ms after
        // the 1.5 s hold.
        assertTrue(((voiceMessage["textView"] as kotlinx.serialization.json.JsonObject)["duration"].toString().toLong()) >= 1000)

        // The record as the server has it (its file set), not the app's pending copy, whose sent
        // file is gone; looked up anew each time, as the list rebinds its rows.
        fun serverRecordHolder() = (0 until conversation.messagesList.childCount)
            .map { conversation.messagesList.getChildViewHolder(conversation.messagesList.getChildAt(it)) }
            .filterIsInstance<RecordHolder>()
            .firstOrNull { (it.boundItem as? PlayListItemManager.PlayListItem)?.loader?.chatRecord?.sourceFile != null }
        var holder: RecordHolder? = null
        // also() stores the found holder while still returning it for the null test.
        awaitUntil("the record in the list") { serverRecordHolder().also { holder = it } != null }
        // Every media file reports a duration of 1500 ms, which the player's maxProgress must then
        // equal.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1500, 0) }
        holder!!.playerView.controlButtonsContainer.performClick()
        awaitUntil("playing") {
            // Keeps the last found holder when a rebind hides it during this round.
            holder = serverRecordHolder() ?: holder
            holder!!.playerView.isInPlayStartedMode && holder!!.playerView.maxProgress == 1500
        }
        // While playing, the control container shows its child at index 1.
        assertEquals(1, holder!!.playerView.controlButtonsContainer.displayedChild)
        // 2000 ms passes the 1500 ms media duration, so playback has ended.
        pass(2000)
        assertFalse(holder!!.playerView.isInPlayStartedMode)
    }

    @Test
    fun pinnedRecordIsAttachedToTheInputThenSent() {
        val (_, conversation) = openDialog(R.style.NChatTheme)
        val input = conversation.inputView as InputViewWithVoiceMessages

        touch(input.recordButton, MotionEvent.ACTION_DOWN)
        (conversation.chatConversationViewModel.voiceRecorder as DefaultVoiceRecorder).recordFile.writeBytes(ByteArray(1024) { 7 })
        // Dragging to y -500 and lifting there pins the record: recording continues after release,
        // as the next assertion checks.
        touch(input.recordButton, MotionEvent.ACTION_MOVE, y = -500f)
        touch(input.recordButton, MotionEvent.ACTION_UP, y = -500f)
        assertTrue(input.recordingInProgress)
        // 1.5 s of recording, so the attached player's maxProgress reaches at least 1000.
        pass(1500)
        // Stopping a pinned record attaches it to the input instead of sending it.
        input.recordStopButton.performClick()

        assertTrue(input.inRecordAttachedMode)
        assertEquals(View.VISIBLE, input.attachedRecordLayout.visibility)
        assertTrue(input.attachedRecordPlayer.maxProgress >= 1000)
        // The attached record is sent by the ordinary send button.
        input.send.performClick()
        awaitUntil("the attached record on the server") {
            server.visitorChat.conversations.single().events.any { it["type"] == "VOICE_MESSAGE" }
        }
        // After sending, the input leaves attached mode and hides the record layout.
        assertFalse(input.inRecordAttachedMode)
        assertEquals(View.GONE, input.attachedRecordLayout.visibility)
    }

    @Test
    fun tooShortRecordIsDroppedWithAHint() {
        val (_, conversation) = openDialog(R.style.NChatTheme)
        val input = conversation.inputView as InputViewWithVoiceMessages

        touch(input.recordButton, MotionEvent.ACTION_DOWN)
        val recorder = conversation.chatConversationViewModel.voiceRecorder as DefaultVoiceRecorder
        // Kept so the test can check the file is deleted once the record is dropped.
        val file = recorder.recordFile
        // Released after 300 ms, too short for the record to be kept.
        pass(300)
        touch(input.recordButton, MotionEvent.ACTION_UP)

        assertFalse(recorder.isRecording)
        assertFalse(file.exists())
        // The hint is the hold-to-record string, shown as a toast.
        assertEquals(conversation.getString(R.string.nchat_record_hold_to_record), ShadowToast.getTextOfLatestToast())
        assertFalse(input.recordingInProgress)
        // The text input is visible again once the record is dropped.
        assertEquals(View.VISIBLE, input.input.visibility)
    }

    @Test
    fun recorderThatCannotStartResetsTheInputAndTellsTheUser() {
        val (_, conversation) = openDialog(R.style.NChatTheme)
        val input = conversation.inputView as InputViewWithVoiceMessages
        val recorder = conversation.chatConversationViewModel.voiceRecorder as DefaultVoiceRecorder
        // Replaces the records directory's parent with a plain empty file, so the new records
        // directory cannot be created there.
        recorder.voiceRecordsStorage.getNewRecordsDir(conversation.requireContext()).parentFile!!.apply { deleteRecursively(); writeText("") }

        // The press fails synchronously; the checks below need no waiting.
        touch(input.recordButton, MotionEvent.ACTION_DOWN)

        assertFalse(recorder.isRecording)
        assertFalse(input.recordingInProgress)
        assertEquals(View.VISIBLE, input.input.visibility)
        // The start failure is reported with the record start error toast.
        assertEquals(conversation.getString(R.string.nchat_record_start_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun voiceHelperSendsRecognizedTextAndStopsAfterSilence() {
        val (chat, conversation) = openDialog(R.style.NChatTheme_VoiceHelper)
        val input = conversation.inputView as InputViewWithVoiceHelper
        // This theme's input is the voice helper, so the view model is present here.
        val helper = conversation.voiceHelperViewModel!!

        input.switchToRecordButton.performClick()
        assertEquals(View.VISIBLE, input.voiceHelperLayout.visibility)
        // A click on switchToRecordButton moves the shared state to RECORDING.
        awaitUntil("the helper recording") { chat.chatController.voiceHelperStateFlow.value == VoiceHelperState.RECORDING }
        // Waits until the helper holds a noInputTimeout of 5000 ms; the silence check below relies
        // on it.
        awaitUntil("the ASR settings") { helper.noInputTimeout == 5000L }

        helper.recognizeResultsFlow.value = "Где мой заказ?" // the recognizer's interim result
        // Runs the main looper so the flow's new value reaches the intermediate results text.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Где мой заказ?", input.recognitionIntermediateResults.text.toString())
        // The pulse button sends the interim text as the visitor's message.
        input.recognitionPulseButton.performClick()
        awaitUntil("the recognized text on the server") {
            server.visitorChat.conversations.single().events.any { (it["textView"] as? kotlinx.serialization.json.JsonObject)?.get("text").toString() == "\"Где мой заказ?\"" }
        }
        // After the send, the helper returns to OPENED, where recording is started by hand.
        awaitUntil("the helper opened") { chat.chatController.voiceHelperStateFlow.value == VoiceHelperState.OPENED }

        input.recordStartButton.performClick()
        assertTrue(helper.recordStateFlow.value)
        // 5500 ms is past the 5000 ms noInputTimeout, so with no speech the helper stops recording
        // and the voice recorder stops too.
        pass(5500)
        assertFalse(helper.recordStateFlow.value)
        assertFalse(conversation.chatConversationViewModel.voiceRecorder!!.isRecording())

        // The keyboard button closes the helper and shows the text input again.
        input.keyBoardButton.performClick()
        awaitUntil("the helper closed") { chat.chatController.voiceHelperStateFlow.value == VoiceHelperState.CLOSED }
        assertEquals(View.VISIBLE, input.inputTextHolder.visibility)
    }

    /** A microphone that another app holds: the volume listener's recorder fails to prepare. */
    @org.robolectric.annotation.Implements(android.media.MediaRecorder::class)
    class BusyMicrophone : org.robolectric.shadows.ShadowMediaRecorder() {
        /**
         * prepare always throws IOException, so every MediaRecorder fails to prepare during the
         * test that uses this shadow.
         */
        @org.robolectric.annotation.Implementation
        override fun prepare() { throw java.io.IOException("microphone busy") }
    }

    @Test
    @RobolectricConfig(shadows = [BusyMicrophone::class])
    fun voiceHelperReleasesTheMicrophoneWhenListeningFails() {
        val (_, conversation) = openDialog(R.style.NChatTheme_VoiceHelper)
        (conversation.inputView as InputViewWithVoiceHelper).switchToRecordButton.performClick()

        // The failure is reported with the same start error toast as a recorder that cannot start.
        assertEquals(conversation.getString(R.string.nchat_record_start_error), ShadowToast.getTextOfLatestToast())
        val recorder = conversation.chatConversationViewModel.voiceRecorder!!
        // Reads the private recorder field by reflection; it must be null after the failure.
        assertEquals(null, recorder.javaClass.getDeclaredField("recorder").apply { isAccessible = true }.get(recorder))
    }
}
