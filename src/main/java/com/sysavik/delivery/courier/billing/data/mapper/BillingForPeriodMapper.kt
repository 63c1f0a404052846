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
        // A missing total becomes 0. Missing shift, route and bonus lists become empty, so callers
        // never get null collections.
        val amount = response.amount ?: 0
        return BillingForPeriod(
            amount = amount,
            shiftIncomes = response.shiftIncomes?.map {
                ShiftIncomes(
                    shift = BillingShift(
                        id = it.shift.id,
                        startTime = it.shift.startTime,
                        finishTime = it.shift.finishTime,
                        type = MovementType.map[it.shift.movementType]
                    ),
                    incomes = it.routes?.map { route ->
                        RouteIncome(
                            id = route.id,
                            amount = route.amount ?: 0,
                            itemsQuantity = route.ordersQuantity,
                            finishedTime = route.endDateTime!!,
                            isSurge = route.isSurge
                        )
                    }
                        ?.sortedByDescending {
                            // Routes are ordered newest first by finishedTime.time. endDateTime is
                            // force-unwrapped above, so one route without it throws and fails the
                            // whole mapping.
                            it.finishedTime.time
                        }
                        ?: emptyList(),
                    amount = it.amount ?: 0,
                    completed = it.completed,
                    ordersQuantity = it.ordersQuantity ?: 0,
                    minimalBonusSum = it.minimalBonus?.amount
                )

            } ?: emptyList(),
            bonusIncomes =
                response.bonusIncomes?.map { BonusIncomeMapper()(it) }
                    ?: emptyList()
        )
    }
}
