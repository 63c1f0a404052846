package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Шторка с деталями уведомления.
 *
 * @param id id уведомления.
 * @param title заголовок уведомления для отображения в шторке.
 * @param body текст уведомления для отображения в шторке.
 * @param deepLink deep link уведомления.
 */
@Serializable
@SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NotificationBottomSheet")
data class NotificationBottomSheet(
    val id: Int,
    val title: String,
    val body: String? = null,
    val deepLink: String? = null,
) : NavKey
