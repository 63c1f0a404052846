/*
 * Turns a billing-for-period response into the domain model. It replaces null amounts with 0 and
 * null lists with empty lists. Each shift is mapped with its routes sorted by finish time, newest
 * first. Bonus incomes go through a new BonusIncomeMapper for each element.
 */
package com.sysavik.delivery.courier.billing.data.mapper

import com.sysavik.delivery.courier.billing.domain.model.BillingForPeriod
import com.sysavik.delivery.courier.billing.domain.model.BillingShift
import com.sysavik.delivery.courier.billing.domain.model.RouteIncome
import com.sysavik.delivery.courier.billing.domain.model.ShiftIncomes
import com.sysavik.delivery.courier.billing.remote.response.BillingForPeriodResponse
import com.sysavik.delivery.courier.core.user.domain.models.MovementType

class BillingForPeriodMapper :
    Function1<BillingForPeriodResponse, BillingForPeriod> {

    override fun invoke(response: BillingForPeriodResponse): BillingForPeriod {
        // A missing period total becomes 0, not null.
        val amount = response.amount ?: 0
        return BillingForPeriod(
            amount = amount,
            shiftIncomes = response.shiftIncomes?.map {
                // Each route needs an endDateTime: the !! below throws on a null one, and that
                // fails the whole mapping. Route, shift and bonus amounts default to 0 when null,
                // and so do shift order counts.
                ShiftIncomes(
                    shift = BillingShift(
                        id = it.shift.id,
                        startDateTime = it.shift.startTime,
                        endDateTime = it.shift.finishTime,
                        movementType = MovementType.map[it.shift.movementType]
                    ),
                    routes = it.routes?.map { route ->
                        RouteIncome(
                            id = route.id,
                            amount = route.amount ?: 0,
                            ordersCount = route.ordersQuantity,
                            finishedTime = route.endDateTime!!,
                            isSurge = route.isSurge
                        )
                    }
                        ?.sortedByDescending {
                            // The sort is descending, so finish times 200 and 100 come out as 200
                            // and then 100; an empty or null route list gives an empty list.
                            it.finishedTime.time
                        }
                        ?: emptyList(),
                    amount = it.amount ?: 0,
                    completed = it.completed,
                    ordersCount = it.ordersQuantity ?: 0,
                    minimalBonus = it.minimalBonus?.amount
                )

            } ?: emptyList(),
            bonusIncomes =
                response.bonusIncomes?.map { BonusIncomeMapper()(it) }
                    ?: emptyList()
        )
    }
}
