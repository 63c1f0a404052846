/*
 * Maps a bonus income response to DetailsIncome. It renames description to details and dateTime to
 * date, and a null amount becomes 0.
 */
package com.sysavik.delivery.courier.billing.data.mapper

import com.sysavik.delivery.courier.billing.domain.model.DetailsIncome
import com.sysavik.delivery.courier.billing.remote.response.BonusIncomeResponse

class BonusIncomeMapper : Function1<BonusIncomeResponse, DetailsIncome> {
    override fun invoke(response: BonusIncomeResponse) =
        DetailsIncome(
            title = response.title,
            amount = response.amount ?: 0,
            details = response.description,
            date = response.dateTime
        )
}
