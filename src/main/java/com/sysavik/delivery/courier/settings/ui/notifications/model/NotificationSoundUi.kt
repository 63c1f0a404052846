package com.sysavik.delivery.courier.settings.ui.notifications.model

import kotlinx.coroutines.flow.StateFlow

/**
 * initValue only seeds the control; later changes are reported through onValueChanged, not stored
 * here.
 */
data class NotificationSoundUi(
    val type: SoundType,
    val initValue: Float,
    val isSoundPlayFlow: StateFlow<Boolean>,
    val onValueChanged: (Float) -> Unit,
    val onButtonClick: () -> Unit,
)
