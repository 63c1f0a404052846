/*
 * A zero-argument callback that calls the fragment's sendLocation.
 */
package ru.weldalix.chat.chatsdk.fragment

class SendLocationAction(private val fragment: ChatConversationFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.sendLocation()
    }
}
