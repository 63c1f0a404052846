/*
 * Models the screen's events as one sealed interface, so handlers can match every case
 * exhaustively: start, dispose, back press, ringtone click and sound-value change, each sound
 * event keyed by SoundType.
 */
package com.sysavik.delivery.courier.settings.ui.notifications

import com.sysavik.delivery.courier.settings.ui.notifications.model.SoundType

sealed interface NotificationsSettingsScreenEvent {
    data object OnStart : NotificationsSettingsScreenEvent

    data object Dispose : NotificationsSettingsScreenEvent

    data object BackButtonClicked : NotificationsSettingsScreenEvent

    data class RingtoneButtonClick(val type: SoundType) : NotificationsSettingsScreenEvent

    /**
     * Pairs a SoundType with its new Float value, so one event updates one sound type.
     */
    data class SoundChanged(
        val type: SoundType,
        val value: Float,
    ) : NotificationsSettingsScreenEvent
}
