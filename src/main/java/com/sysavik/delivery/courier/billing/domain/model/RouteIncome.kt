/*
 * Pay summary for one finished route: id, amount, order count, a non-null finish time and a surge
 * flag. All five fields take part in equality and hashing, so the same route id with a different
 * amount is a different value.
 */
package com.sysavik.delivery.courier.billing.domain.model

import java.util.Date

class RouteIncome(
    val id: Long,
    val amount: Int,
    val ordersCount: Int,
    val finishedTime: Date,
    val isSurge: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteIncome) return false

        if (id != other.id) return false
        if (amount != other.amount) return false
        if (ordersCount != other.ordersCount) return false
        // finishedTime is non-null, so no null check is needed here. Date equality compares exact
        // milliseconds.
        if (finishedTime != other.finishedTime) return false
        if (isSurge != other.isSurge) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + ordersCount.hashCode()
        result = 31 * result + finishedTime.hashCode()
        result = 31 * result + isSurge.hashCode()
        return result
    }

    override fun toString(): String {
        return "RouteIncome(id=$id, amount=$amount, ordersCount=$ordersCount, finishedTime=$finishedTime, isSurge=$isSurge)"
    }
}
