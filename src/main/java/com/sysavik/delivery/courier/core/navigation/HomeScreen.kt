package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep the serial name string unchanged; saved keys are matched by it.
 */
@Serializable
@SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen")
data object HomeScreen : NavKey
