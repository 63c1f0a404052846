/*
 * Resyncs toolbar button visibility whenever the voice helper state changes, without inspecting
 * the new state.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.VoiceHelperState

internal class ChatFragmentObserveChatController6(
    private val fragment: ChatFragment,
) {
    suspend fun invoke(value: VoiceHelperState) {
        with(fragment) {
            syncToolbarButtonsVisibility()
        }
    }
}
