package com.sysavik.delivery.courier.core.navigation.args

sealed interface OrderDetailsScreenArgs : NavigationArgument {
    /**
     * reasonCode is always set; comment is the only nullable field.
     */
    data class OrderDeclineReasonSelected(
        val reasonCode: String,
        val comment: String?
    ) : OrderDetailsScreenArgs

    data class ShowSnackbar(val message: String) : OrderDetailsScreenArgs
}
