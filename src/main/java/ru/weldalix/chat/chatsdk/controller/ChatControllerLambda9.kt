/*
 * Clears the controller's agent-typing flag, then tells the fragment listener AGENT_FINISH_TYPING.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.fragment.ChatFragment

class ChatControllerLambda9(
    val controller: ChatController,
) : Runnable {

    override fun run() {
        this.controller.isAgentTyping = false
			this.controller.chatFragmentUIChangeListener?.onEvent(
				ChatFragment.ChatFragmentChangeEventType.AGENT_FINISH_TYPING,
			)
    }
}
