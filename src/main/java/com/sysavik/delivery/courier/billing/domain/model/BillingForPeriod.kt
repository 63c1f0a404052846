/*
 * Groups a period's total amount with its per-shift incomes and its bonus incomes into one value.
 * Equality and hashing delegate to the two lists, so element order counts and each element's own
 * equals decides a match.
 */
package com.sysavik.delivery.courier.billing.domain.model

class BillingForPeriod(
    val amount: Int,
    val shiftIncomes: List<ShiftIncomes>,
    val bonusIncomes: List<DetailsIncome>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillingForPeriod) return false

        if (amount != other.amount) return false
        // List equality is element-wise and order-sensitive, and it relies on ShiftIncomes.equals
        // for each pair.
        if (shiftIncomes != other.shiftIncomes) return false
        if (bonusIncomes != other.bonusIncomes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = amount.hashCode()
        result = 31 * result + shiftIncomes.hashCode()
        result = 31 * result + bonusIncomes.hashCode()
        return result
    }

    override fun toString(): String {
        return "BillingForPeriod(amount=$amount, shiftIncomes=$shiftIncomes, bonusIncomes=$bonusIncomes)"
    }
}
