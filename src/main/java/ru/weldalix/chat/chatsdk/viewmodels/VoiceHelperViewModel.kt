/*
 * Holds voice-input UI state as flows and forwards recording start and stop to the fragment passed
 * in. onRecordStart sets recording state, notifies the fragment, and replaces any pending silence
 * watchdog with a new coroutine. onRecordStop cancels that watchdog and reverses the state and
 * notification. The watchdog only acts if callers have set volumeListener, and it reads
 * recognizeResultsFlow.
 */
package ru.weldalix.chat.chatsdk.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.weldalix.chat.chatsdk.audiorecord.VolumeListenerRecorder
import ru.weldalix.chat.chatsdk.fragment.ChatConversationFragment
import ru.weldalix.chat.chatsdk.ui.inputview.RecognizeCompleteListener

class VoiceHelperViewModel(
    application: Application,
    val recordListener: ChatConversationFragment
) : AndroidViewModel(application) {
    val voiceHelperShowingState = MutableStateFlow(false)
    val recordStateFlow = MutableStateFlow(false)
    val recognizeResultsFlow = MutableStateFlow("")
    /**
     * A replay of one with DROP_OLDEST means tryEmit never fails, and late collectors still get
     * the latest error.
     */
    val recognizeErrorFlow = MutableSharedFlow<Unit>(1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    var recognizeCompleteListener: RecognizeCompleteListener? = null
    var volumeListener: VolumeListenerRecorder? = null
    var noInputTimeoutJob: Job? = null
    /**
     * When null, the watchdog loop uses 6000 ms.
     */
    var noInputTimeout: Long? = null

    fun onRecordStart() {
        recordStateFlow.tryEmit(true)
        recordListener.onStartRecording(null)
        noInputTimeoutJob?.cancel()
        // Stops recording when the volume stays below the threshold for the whole timeout
        // and nothing has been recognized; any louder input ends the check.
        noInputTimeoutJob = viewModelScope.launch {
            // Without a listener at launch, no silence timeout applies to this session.
            if (volumeListener == null) return@launch
            var time = 0L
            // With the default, time runs 0, 100, up to 6000, so 61 delays: about 6.1 s of quiet
            // before stopping.
            while (time <= (noInputTimeout ?: 6_000)) {
                delay(100)
                val listener = volumeListener
                if (listener == null || listener.volume >= 0.05) return@launch
                time+=100
            }
            if (recognizeResultsFlow.value.isEmpty()){
                onRecordStop()
            }
        }
    }

    fun onRecordStop() {
        // Cancelling first keeps a pending watchdog from firing after a manual stop.
        noInputTimeoutJob?.cancel()
        recordStateFlow.tryEmit(false)
        recordListener.onStopRecording()
    }
}
