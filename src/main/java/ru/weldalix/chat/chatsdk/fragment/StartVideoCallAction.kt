/*
 * No-argument action that starts a video call on the fragment.
 */
package ru.weldalix.chat.chatsdk.fragment

internal class StartVideoCallAction(
    private val fragment: ChatFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.startVideoCall()
    }
}
