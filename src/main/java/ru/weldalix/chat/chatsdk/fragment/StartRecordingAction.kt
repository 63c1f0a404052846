/*
 * Runs when voice recording starts. It stores the start instant in the view model and starts the
 * elapsed-time display for the given session. It then makes sure a VoiceMessageRecordController
 * exists and uses it to give a short vibration. The session and the vibration step are each
 * skipped when their object is missing.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.os.SystemClock
import android.os.VibrationEffect
import android.view.View

import ru.weldalix.chat.chatsdk.audiorecord.VoiceRecordSession
import ru.weldalix.chat.chatsdk.controller.VoiceMessageRecordController
import ru.weldalix.chat.chatsdk.ui.UiUtils
import ru.weldalix.chat.chatsdk.ui.inputview.InputViewWithVoiceMessages

class StartRecordingAction(private val fragment: ChatConversationFragment, private val recordSession: VoiceRecordSession?) : Function0<Unit> {
    override fun invoke() {
        with(fragment) {
            // elapsedRealtime is a monotonic clock, so durations measured from this instant do not
            // shift when the wall clock changes.
            chatConversationViewModel.startRecordInstant = SystemClock.elapsedRealtime()

            recordSession?.let { session ->
                val impl = session as InputViewWithVoiceMessages.RecordSessionImpl
                val messages = impl.outer
                // Only the currently active session shows the elapsed time
                if (impl === messages.currentRecordSession) {
                    messages.recordTime.visibility = View.VISIBLE
                    // The label shows zero elapsed time before the animator sends its first tick.
                    messages.recordTime.text = UiUtils.getElapsedTime(0L)
                    impl.timeAnimator.setTimeListener(impl)
                    impl.timeAnimator.start()
                }
            }

            // The controller is created on first use, and only while the fragment has an activity,
            // because requireActivity throws otherwise.
            if (voiceMessageRecordController == null && activity != null) {
                voiceMessageRecordController = VoiceMessageRecordController(requireActivity())
            }

            voiceMessageRecordController?.let { controller ->
                with(controller) {
                    // createOneShot rejects durations that are not positive, so the vibration is
                    // skipped when the duration is zero or negative or there is no vibrator.
                    if (startRecordVibrationDuration > 0 && vibrator != null) {
                        vibrator?.vibrate(
                            VibrationEffect.createOneShot(
                                startRecordVibrationDuration,
                                VibrationEffect.DEFAULT_AMPLITUDE
                            )
                        )
                    }
                }
            }
        }
    }
}
