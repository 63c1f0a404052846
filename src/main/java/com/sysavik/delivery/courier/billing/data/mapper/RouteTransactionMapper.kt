/*
 * Maps one route transaction to DetailsIncome. The description becomes the title, while the amount
 * and the surge and pay flags copy over unchanged. Details and date are not passed.
 */
package com.sysavik.delivery.courier.billing.data.mapper

import com.sysavik.delivery.courier.billing.domain.model.DetailsIncome
import com.sysavik.delivery.courier.billing.remote.response.BillingRouteTransactionResponse

class RouteTransactionMapper : Function1<BillingRouteTransactionResponse, DetailsIncome> {
    override fun invoke(response: BillingRouteTransactionResponse) =
        DetailsIncome(
            title = response.description,
            amount = response.amount,
            isSurge = response.isSurge,
            isPay = response.isPay
        )
}
