/*
 * Copies maxDays, from and till one to one from the remote response into the domain period, with
 * no defaults or checks.
 */
package com.sysavik.delivery.courier.billing.data.mapper

import com.sysavik.delivery.courier.billing.domain.model.BillingAvailablePeriod
import com.sysavik.delivery.courier.billing.remote.response.BillingAvailablePeriodResponse

class AvailablePeriodMapper :
    Function1<BillingAvailablePeriodResponse, BillingAvailablePeriod> {
    override fun invoke(
        response: BillingAvailablePeriodResponse
    ) =
        BillingAvailablePeriod(
            maxDays = response.maxDays,
            from = response.from,
            till = response.till
        )
}
