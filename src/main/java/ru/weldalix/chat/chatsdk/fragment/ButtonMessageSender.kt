/*
 * Turns a tapped button's pair into a message, with the first value as the payload name and the
 * second as its value; taps are ignored while the input controller blocks buttons.
 */
package ru.weldalix.chat.chatsdk.fragment

class ButtonMessageSender(private val fragment: ChatConversationFragment) : suspend (Pair<String, String>) -> Unit {
    override suspend fun invoke(buttonInfo: Pair<String, String>) {
        val payloadName = buttonInfo.first
        val payloadValue = buttonInfo.second
        val controller = fragment.inputController
        // Buttons stay blocked until the pending message is handled
        if (!controller.isButtonsBlocked) {
            controller.isButtonsBlocked = true
            // The controller's current attached reply goes along with the button message.
            controller.sendMessage(null, payloadName, true, payloadValue, false, controller.currentAttachedReply)
        }
    }
}
