/*
 * Holds a billing period as a maximum day count plus optional start and end dates. Two instances
 * are equal, and hash alike, only when maxDays, from and till all match, with null dates matching
 * only null.
 */
package com.sysavik.delivery.courier.billing.domain.model

import java.util.Date

class BillingAvailablePeriod(
    val maxDays: Int,
    val from: Date?,
    val till: Date?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BillingAvailablePeriod) return false

        // Date equality compares exact millisecond instants, so two dates on the same day but at
        // different times are not equal.
        if (from != other.from) return false
        if (till != other.till) return false
        if (maxDays != other.maxDays) return false

        return true
    }

    override fun hashCode(): Int {
        var result = from?.hashCode() ?: 0
        result = 31 * result + (till?.hashCode() ?: 0)
        result = 31 * result + maxDays.hashCode()
        return result
    }

    override fun toString(): String {
        return "BillingAvailablePeriod(from=$from, till=$till, maxDays=$maxDays)"
    }
}
