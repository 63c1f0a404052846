package ru.weldalix.chat.chatsdk.controller



import ru.weldalix.chat.chatsdk.chatapi.dto.response.ChatConversationAndAccountData
import ru.weldalix.chat.chatsdk.chatapi.model.ChatConversation
import ru.weldalix.chat.chatsdk.chatapi.model.info.ChatAccount
import ru.weldalix.chat.chatsdk.chatapi.model.showcase.ChatShowcase
import ru.weldalix.chat.chatsdk.fragment.ChatFragment

/**
 * Applies fresh conversation and operator account data to the ChatController. It stores both, and
 * derives isRobot and operatorAccountId, which become false and 0 when there is no account. It
 * then recomputes whether attachments are allowed and whether the route-to-operator button is
 * shown, and notifies the fragment listener. The button change is emitted only when the value was
 * unset or differs. The operator-change event fires only on the first conversation or when the
 * account id changes.
 */
class ChatControllerExternalSyntheticLambda47(val classId: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
            val controller = target as ChatController
            val data = p1 as ChatConversationAndAccountData
            var showRouteButton = false
            controller.isChatLoading = false
            val chatConversation: ChatConversation? = data.chatConversation
            val account: ChatAccount? = data.account
            // The previous conversation and account id are read before being overwritten, because
            // the notification checks below compare against them.
            val previousConversation = controller.conversation
            controller.conversation = chatConversation
            controller.operatorAccount = account
            val accountId: Long
            if (account != null) {
                accountId = account.accountId
            } else {
                accountId = 0L
            }
            val previousAccountId = controller.operatorAccountId
            if (account != null) {
                controller.isRobot = account.isRobot
                controller.operatorAccountId = accountId
            } else {
                controller.isRobot = false
                controller.operatorAccountId = 0L
            }
            val showcase: ChatShowcase? = controller.showcase
            // Attachments need a showcase with useAttaches, a non-robot operator and human
            // availability.
            controller.canUseAttach = showcase != null && showcase.useAttaches && !controller.isRobot &&
                controller.isHumanAvailable
            val hadConversation = previousConversation != null
            val isRobot = controller.isRobot
            val isFinished = controller.isFinished
            val recommendToReroute = chatConversation != null && chatConversation.recommendToReroute
            // Either source enables routing: the showcase flag or the conversation's reroute
            // recommendation. For example, with a robot operator, an unfinished chat and a human
            // available, the button is shown; if any of those three is false, it is hidden.
            if ((showcase != null && showcase.routeToOperatorAlreadyAvailable || recommendToReroute) && isRobot &&
                !isFinished && controller.isHumanAvailable
            ) {
                showRouteButton = true
            }
            val showRouteToOperatorButton = controller.showRouteToOperatorButton
            if (showRouteToOperatorButton == null || showRouteToOperatorButton != showRouteButton) {
                controller.showRouteToOperatorButton = showRouteButton
                controller.uiChangeFlow.tryEmit(UIChangeType.BUTTONS)
            }
            // Notify about an operator change on the first conversation or a new operator.
            if (!hadConversation || previousAccountId != accountId) {
                val chatFragmentUIChangeListener = controller.chatFragmentUIChangeListener
                if (chatFragmentUIChangeListener != null) {
                    chatFragmentUIChangeListener.onEvent(ChatFragment.ChatFragmentChangeEventType.OPERATOR_CHANGE)
                }
            }
            return Unit
    }
}
