package ru.weldalix.chat.chatsdk.controller

import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationScreenEvent
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.ShiftProlongationViewModel
import com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsScreenEvent
import com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsViewModel

import ru.weldalix.chat.chatsdk.chatapi.model.event.ChatDialogEventDirection
import ru.weldalix.chat.chatsdk.model.event.ChatEvent

/**
 * classId picks the target type; a target or argument of another type throws ClassCastException.
 */
class ChatControllerExternalSyntheticLambda45(val classId: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val event = target as ChatEvent
                val other = p1 as ChatEvent
                // Matches incoming events up to and including the given one.
                return other.direction == ChatDialogEventDirection.TO_VISITOR && other.id <= event.id
            }
            1 -> {
                val model = target as ShiftProlongationViewModel
                val event = p1 as ShiftProlongationScreenEvent
                // Only SlotClicked is accepted; any other ShiftProlongationScreenEvent throws
                // ClassCastException.
                model.handleOnSelectItem((event as ShiftProlongationScreenEvent.SlotClicked).itemId)
                return Unit
            }
            else -> {
                val model = target as NotificationsSettingsViewModel
                val event = p1 as NotificationsSettingsScreenEvent
                // Only SoundChanged is accepted; other event types throw ClassCastException here.
                val changed = event as NotificationsSettingsScreenEvent.SoundChanged
                model.handleSoundChanging(changed)
                return Unit
            }
        }
    }
}
