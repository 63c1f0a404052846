/*
 * One callable that runs one of three unrelated actions, chosen by classId at construction. The
 * target must have the type its branch casts to, or the cast throws ClassCastException.
 */
package ru.weldalix.chat.chatsdk.controller

import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import com.sysavik.delivery.courier.settings.ui.navigator.DefaultNavigatorScreenEvent
import com.sysavik.delivery.courier.settings.ui.navigator.DefaultNavigatorViewModel

/* synthetic */ class ChatControllerLambda25(
    private val classId: Int,
    private val target: Any,
) : () -> Any {
    /**
     * Branch 1 returns true and the others return Unit. Any classId other than 0 or 1 takes the
     * last branch.
     */
    override operator fun invoke(): Any {
        when (classId) {
            0 -> return ({
                (target as ChatController).updateHistoryUnsentEvents(target.conversationId)
                Unit
            })()
            1 -> return ({
                (target as CoreTextFieldSemanticsModifierNode).manager.cut()
                true
            })()
            else -> return ({
                (target as DefaultNavigatorViewModel).postEvent(DefaultNavigatorScreenEvent.ChangeDefaultNavigator)
                Unit
            })()
        }
    }
}
