package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.core.support.ui.model.SupportType

internal class SupportButtonHandler(
    private val model: OrderDetailsViewModel
) : (OrderDetailsScreenEvent) -> Unit {

    override fun invoke(event: OrderDetailsScreenEvent) {
        // Any event other than SupportButtonClicked throws ClassCastException; the type passes
        // through unchanged.
        val supportType: SupportType = (event as OrderDetailsScreenEvent.SupportButtonClicked).type

        model.intent(handleChatSupportButtonBlock(model, supportType))

    }
}
