/*
 * Side effects for the orders screen; the only one shows a snackbar with the given text.
 */
package com.sysavik.delivery.courier.orders.main.ui.model

import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect

sealed interface OrdersScreenSideEffect : ScreenSideEffect {
    data class ShowSnackbar(val message: String) : OrdersScreenSideEffect
}
