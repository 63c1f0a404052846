package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * lockedScreen is serialized too, so BottomBarItem must stay serializable as well.
 */
@Serializable
@SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.LockScreen")
data class LockScreen(
    val lockedScreen: BottomBarItem,
) : NavKey
