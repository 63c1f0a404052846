package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fixed serial name keeps saved instances decodable if this class moves.
 */
@Serializable
@SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.UpdateRecommendedBottomSheet")
data class UpdateRecommendedBottomSheet(
    val notificationId: Int
) : NavKey
