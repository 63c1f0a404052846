package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * operationId is part of equality, so each operation gets its own key.
 */
@Serializable
@SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrderDetailsScreen")
data class OrderDetailsScreen(
        val operationId: String,
) : NavKey
