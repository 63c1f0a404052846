/*
 * A click handler object that passes the route's id to the callback only when the whole shift is
 * completed; otherwise a click does nothing.
 */
package com.sysavik.delivery.courier.billing.ui.main

import com.sysavik.delivery.courier.billing.domain.model.RouteIncome
import com.sysavik.delivery.courier.billing.domain.model.ShiftIncomes

internal class RouteIncomeClickAction(
    private val incomes: ShiftIncomes,
    private val onRouteClick: (id: Long?) -> Unit,
    private val income: RouteIncome,
) : () -> Unit {
    override fun invoke() {
        if (incomes.completed) {
            onRouteClick(income.id)
        }
    }
}
