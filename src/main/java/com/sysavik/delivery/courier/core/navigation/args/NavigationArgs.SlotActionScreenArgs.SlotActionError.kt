package com.sysavik.delivery.courier.core.navigation.args

/**
 * Implements NavigationArgument directly instead of belonging to a sealed screen interface.
 */
data object SlotActionError : NavigationArgument
