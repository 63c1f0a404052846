/*
 * Dispatches on classId and ignores its argument in every branch. With 0 it clears readSent on the
 * captured ChatEvent, undoing the mark set once a read is sent. With 1 it posts
 * PrimaryButtonClicked to a ShiftProlongationViewModel. With any other value it pops the tab
 * navigator of a NotificationsSettingsViewModel.
 */
package ru.weldalix.chat.chatsdk.controller

import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationScreenEvent
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationViewModel
import com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsViewModel

import ru.weldalix.chat.chatsdk.model.event.ChatEvent

class ChatControllerExternalSyntheticLambda44(val classId: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // The target's type must match classId, or the cast throws.
                val event = target as ChatEvent
                event.readSent = false
                return Unit
            }
            1 -> {
                val model = target as ShiftProlongationViewModel
                // The view model keeps the primary button's handler in its event map.
                model.postEvent(ShiftProlongationScreenEvent.PrimaryButtonClicked)
                return Unit
            }
            else -> {
                val model = target as NotificationsSettingsViewModel
                model.tabNavigator.pop()
                return Unit
            }
        }
    }
}
