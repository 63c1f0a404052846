/*
 * A single titled income line with an amount, surge and pay flags, and optional details text and
 * date. Flags default to false and optional fields to null, so a caller can pass only title and
 * amount. Equality compares all six fields.
 */
package com.sysavik.delivery.courier.billing.domain.model

import java.util.Date

class DetailsIncome(
    val title: String,
    val amount: Int,
    val isSurge: Boolean = false,
    val isPay: Boolean = false,
    val details: String? = null,
    val date: Date? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetailsIncome) return false

        if (title != other.title) return false
        if (amount != other.amount) return false
        if (isSurge != other.isSurge) return false
        if (isPay != other.isPay) return false
        if (details != other.details) return false
        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // amount is an Int, so it is added directly as its own hash value.
        result = 31 * result + amount
        result = 31 * result + isSurge.hashCode()
        result = 31 * result + isPay.hashCode()
        // Null details or date contribute 0, so two instances that both lack these fields still
        // hash alike.
        result = 31 * result + (details?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DetailsIncome(title=$title, amount=$amount, isSurge=$isSurge, isPay=$isPay, details=$details, date=$date)"
    }
}
