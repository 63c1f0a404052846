package com.sysavik.delivery.courier.core.navigation.args

/**
 * Every variant here targets the orders screen's argument flow.
 */
sealed interface OrdersScreenArgs : NavigationArgument {
    data object Refresh : OrdersScreenArgs
    data class ShowSnackbar(val message: String) : OrdersScreenArgs
}
