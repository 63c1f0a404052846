package com.sysavik.delivery.courier.billing.ui.main.model


/**
 * @param amount Общая сумма выплат за период времени
 */
data class BillingForPeriodUi(
    val amount: Int,
    val items: Map<String, BillingForPeriodItemUi>
)
