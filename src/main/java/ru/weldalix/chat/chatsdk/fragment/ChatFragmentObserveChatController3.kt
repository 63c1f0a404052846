/*
 * Resyncs toolbar button visibility on each boolean update, ignoring the value itself.
 */
package ru.weldalix.chat.chatsdk.fragment

internal class ChatFragmentObserveChatController3(
    private val fragment: ChatFragment,
) {
    suspend fun invoke(value: Boolean) {
        with(fragment) {
            syncToolbarButtonsVisibility()
        }
    }
}
