package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Шторка с информацией по новому маршруту [routeId].
 */
@Serializable
@SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NewRouteBottomSheet")
data class NewRouteBottomSheet(val notificationId: Int, val routeId: String) : NavKey
