package com.sysavik.delivery.courier.billing.ui.main.model

import java.util.TreeMap

/**
 * @param amount Общая сумма выплат за период времени
 */
data class BillingForPeriodUi(
    val amount: Int,
    val items: TreeMap<*, *>
)
