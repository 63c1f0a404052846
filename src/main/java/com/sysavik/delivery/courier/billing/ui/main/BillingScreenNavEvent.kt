/*
 * Navigation requests from the billing screen: open tariffs or go back.
 */
package com.sysavik.delivery.courier.billing.ui.main

sealed interface BillingScreenNavEvent {
    data object NavigateToTariffs : BillingScreenNavEvent
    data object NavigateBack : BillingScreenNavEvent
}
