package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serial name is pinned; changing it stops earlier-saved keys from decoding.
 */
@Serializable
@SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.DiagnosticScreen")
data object DiagnosticScreen : NavKey
