package ru.weldalix.chat.chatsdk.controller

import androidx.compose.ui.layout.Placeable

import com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsScreenEvent
import com.sysavik.delivery.courier.settings.ui.notifications.NotificationsSettingsViewModel
import com.sysavik.delivery.courier.settings.ui.notifications.model.SoundType

/**
 * classId selects the behaviour: 0 reports an error, 1 places a child at the origin, and any other
 * value posts a NEW_ORDER sound change.
 */
class ChatControllerExternalSyntheticLambda48(val classId: Int, val target: Any?) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                (target as ChatController).onRequestError(p1 as Throwable)
                return Unit
            }
            1 -> {
                val placeable = target as Placeable
                with(p1 as Placeable.PlacementScope) {
                    // The child is placed at offset 0,0 of its parent.
                    placeable.place(0, 0)
                }
                return Unit
            }
            else -> {
                val model = target as NotificationsSettingsViewModel
                val floatValue = p1 as Float
                // The Float is passed on unchanged as the NEW_ORDER sound value.
                model.postEvent(NotificationsSettingsScreenEvent.SoundChanged(SoundType.NEW_ORDER, floatValue))
                return Unit
            }
        }
    }
}
