package com.sysavik.delivery.courier.core.navigation.bottomBar

import kotlinx.serialization.Serializable

/**
 * Вкладки нижней панели; [index] задаёт их порядок.
 */
@Serializable
enum class BottomBarItem(val index: Int) {
    ORDERS(0),
    SCHEDULE(1),
    BILLING(2),
    PROFILE(3),
}
