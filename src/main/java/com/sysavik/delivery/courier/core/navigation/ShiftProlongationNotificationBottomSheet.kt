package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Шторка запроса на продление смены.
 *
 * @param notificationId id уведомления.
 */
@Serializable
@SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.ShiftProlongationNotificationBottomSheet")
data class ShiftProlongationNotificationBottomSheet(
    val notificationId: Int,
) : NavKey
