package com.sysavik.delivery.courier.settings.ui.notifications.model

import kotlinx.coroutines.flow.StateFlow

/**
 * processingState only seeds the control; later changes are reported through onBarChanged, not
 * stored here.
 */
data class NotificationSoundUi(
    val type: SoundType,
    val processingState: Float,
    val isPlayingFlow: StateFlow<Boolean>,
    val onBarChanged: (Float) -> Unit,
    val onRingtoneButtonClick: () -> Unit,
)
