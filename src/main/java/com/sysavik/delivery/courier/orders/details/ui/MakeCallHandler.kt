/*
 * Posts a side effect that asks the screen to start a call to the given number.
 */
package com.sysavik.delivery.courier.orders.details.ui

internal suspend fun OrderDetailsViewModel.makeCall(phoneNumber: String) {
    postSideEffect(
        sideEffect = OrderDetailsScreenSideEffect.MakeCallIntent(
            phoneNumber = phoneNumber
        )
    )
}
