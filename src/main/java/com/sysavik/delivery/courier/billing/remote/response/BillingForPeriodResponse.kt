/*
 * Decodes billing totals for a period; every field defaults to null, so a response missing any key
 * still decodes.
 */
package com.sysavik.delivery.courier.billing.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BillingForPeriodResponse(
    val amount: Int? = null,
    @SerialName("shift_summary_incomes") val shiftIncomes: List<ShiftIncomeResponse>? = null,
    @SerialName("bonus_incomes") val bonusIncomes: List<BonusIncomeResponse>? = null
)
