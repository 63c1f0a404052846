/*
 * Stores a new showcase on the controller and emits the blocked state, comparing the updated
 * isShowcaseBlocked with the captured wasBlocked.
 */
package ru.weldalix.chat.chatsdk.controller

import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase
import ru.weldalix.chat.chatsdk.ui.common.ShowcaseBlockedType

// Stores the new showcase and reports whether it blocks the chat.
class ChatControllerExternalSyntheticLambda5(val controller: ChatController, val wasBlocked: Boolean) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val showcase = p1 as ChatShowcase
        controller.showcase = showcase
        // On a change, becoming blocked emits Blocked unless the questionnaire is showing, and any
        // other change emits None. With no change, a still-blocked showcase re-emits Blocked with
        // the new text, and an unblocked one emits nothing.
        if (controller.isShowcaseBlocked != wasBlocked) {
            if (controller.isShowcaseBlocked && !controller.isQuestionnaireShowing) {
                controller.showcaseBlockedSharedFlow.tryEmit(ShowcaseBlockedType.Blocked(showcase.blockedText))
            } else {
                controller.showcaseBlockedSharedFlow.tryEmit(ShowcaseBlockedType.None)
            }
        } else if (controller.isShowcaseBlocked) {
            controller.showcaseBlockedSharedFlow.tryEmit(ShowcaseBlockedType.Blocked(showcase.blockedText))
        }
        return Unit
    }
}
