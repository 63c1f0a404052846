/*
 * Adapts the fragment to the listener interface by forwarding every UI change event to
 * handleUIChanges.
 */
package ru.weldalix.chat.chatsdk.fragment

internal class ChatFragmentUIChangeListenerImpl(
    private val fragment: ChatFragment,
) : ChatFragment.ChatFragmentUIChangeListener {
    override fun onEvent(type: ChatFragment.ChatFragmentChangeEventType) {
        with(fragment) {
            handleUIChanges(type)
        }
    }
}
