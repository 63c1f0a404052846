package ru.weldalix.chat.chatsdk.controller

import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationScreenEvent
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationViewModel

import ru.weldalix.chat.chatsdk.fragment.ChatFragment

/**
 * Behaviour depends on classId. With 0, target is a ChatController and the questionnaire dialog is
 * shown. With any other value, target is a ShiftProlongationViewModel and the Int argument is
 * posted as a slot click.
 */
class ChatControllerExternalSyntheticLambda41(val classId: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val controller = target as ChatController
                val chatFragmentUIChangeListener = controller.chatFragmentUIChangeListener
                // isQuestionnaireShowing becomes true only when a listener received the show
                // event; without a listener, nothing changes.
                if (chatFragmentUIChangeListener != null) {
                    chatFragmentUIChangeListener.onEvent(ChatFragment.ChatFragmentChangeEventType.QUESTIONNAIRE_DIALOG_SHOW)
                    controller.isQuestionnaireShowing = true
                }
                return Unit
            }
            else -> {
                val model = target as ShiftProlongationViewModel
                // The argument must be an Int here, or the cast throws.
                val intValue = p1 as Int
                model.postEvent(ShiftProlongationScreenEvent.SlotClicked(intValue))
                return Unit
            }
        }
    }
}
