/*
 * Opens the voice helper on the input view for any state other than CLOSED, and starts recording
 * at once when the state is RECORDING.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.VoiceHelperState
import ru.weldalix.chat.chatsdk.ui.inputview.InputViewWithVoiceHelper

fun ChatConversationFragment.applyVoiceHelperState(state: VoiceHelperState) {
    if (state != VoiceHelperState.CLOSED) {
        val recordNow = state == VoiceHelperState.RECORDING
        (inputView as? InputViewWithVoiceHelper)?.let { inputView ->
            if (inputView.viewModel != null) {
                inputView.viewModel!!.voiceHelperShowingState.tryEmit(true)
                if (recordNow) { inputView.viewModel!!.onRecordStart() }
            } else {
                // Before the view model exists, only whether to record is stored, to be applied
                // after init.
                inputView.needToShowVoiceHelperAfterInit = recordNow
            }
            chatController
        }
    }
}
