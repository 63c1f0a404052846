/*
 * A zero-argument callback that does nothing, for slots that need some action.
 */
package ru.weldalix.chat.chatsdk.fragment

object NoOpAction : Function0<Unit> {
    override fun invoke() {
    }
}
