/*
 * Carries the bonus and per-shift income lists for one billing-period entry, with hand-written
 * hash and text forms.
 */
package com.sysavik.delivery.courier.billing.ui.main.model

import com.sysavik.delivery.courier.billing.domain.model.DetailsIncome
import com.sysavik.delivery.courier.billing.domain.model.ShiftIncomes

data class BillingForPeriodItemUi(
    val bonusIncomes: List<DetailsIncome>,
    val shiftIncomes: List<ShiftIncomes>
) {

    /**
     * Hash is shiftIncomes times 31 plus bonusIncomes, so lists the generated equals finds equal
     * always hash alike.
     */
    override fun hashCode(): Int = shiftIncomes.hashCode() * 31 + bonusIncomes.hashCode()

    override fun toString(): String =
        "BillingForPeriodItemUi(shiftIncomes=$shiftIncomes, bonusIncomes=$bonusIncomes)"
}
