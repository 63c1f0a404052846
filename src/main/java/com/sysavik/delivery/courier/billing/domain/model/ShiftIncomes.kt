/*
 * Ties a BillingShift to its route incomes, together with the total amount, order count,
 * completion flag and an optional minimal bonus. Equality cascades into BillingShift and
 * RouteIncome equality. Two values therefore match only when every nested field matches.
 */
package com.sysavik.delivery.courier.billing.domain.model

class ShiftIncomes(
    val shift: BillingShift,
    val routes: List<RouteIncome>,
    val amount: Int,
    val ordersCount: Int,
    val completed: Boolean,
    val minimalBonus: Int?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShiftIncomes) return false

        if (shift != other.shift) return false
        if (routes != other.routes) return false
        if (amount != other.amount) return false
        if (ordersCount != other.ordersCount) return false
        if (completed != other.completed) return false
        if (minimalBonus != other.minimalBonus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = shift.hashCode()
        result = 31 * result + routes.hashCode()
        // amount and ordersCount are Ints, so each is added directly as its own hash.
        result = 31 * result + amount
        result = 31 * result + ordersCount
        result = 31 * result + completed.hashCode()
        // A null minimalBonus hashes like 0. Null and 0 collide in the hash but still differ in
        // equals, which the equals and hashCode contract allows.
        result = 31 * result + (minimalBonus ?: 0).hashCode()
        return result
    }

    override fun toString(): String {
        return "ShiftIncomes(shift=$shift, routes=$routes, amount=$amount, ordersCount=$ordersCount, completed=$completed, minimalBonus=$minimalBonus)"
    }
}
