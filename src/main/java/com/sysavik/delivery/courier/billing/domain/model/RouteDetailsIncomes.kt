/*
 * Income breakdown for one route: the total amount, the per-waypoint income points and the
 * bonuses. It is compared by value, with order-sensitive list equality for points and bonuses.
 */
package com.sysavik.delivery.courier.billing.domain.model

class RouteDetailsIncomes(
    val amount: Int,
    val points: List<RoutePoint>,
    val bonusIncomes: List<DetailsIncome>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RouteDetailsIncomes) return false

        // Points are checked before amount. This changes only which mismatch ends the check first,
        // not the result.
        if (points != other.points) return false
        if (amount != other.amount) return false
        if (bonusIncomes != other.bonusIncomes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = points.hashCode()
        // amount is an Int and is folded in directly, so its own value is its hash.
        result = 31 * result + amount
        result = 31 * result + bonusIncomes.hashCode()
        return result
    }

    override fun toString(): String {
        return "RouteDetailsIncomes(points=$points, amount=$amount, bonusIncomes=$bonusIncomes)"
    }
}
