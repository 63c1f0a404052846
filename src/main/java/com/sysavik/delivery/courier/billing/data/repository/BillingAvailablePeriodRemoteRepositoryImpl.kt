/*
 * Fetches the billing period the server allows and turns it into a DatePeriod, running the network
 * call under withIOContext. The start date is clamped so it is never earlier than maxDays before
 * today, while the end date is passed through as received.
 */
package com.sysavik.delivery.courier.billing.data.repository

import com.sysavik.delivery.courier.billing.data.mapper.AvailablePeriodMapper
import com.sysavik.delivery.courier.billing.remote.api.BillingApi
import com.sysavik.delivery.courier.core.configuration.domain.repository.BillingAvailablePeriodRemoteRepository
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.minusDays
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.DatePeriod
import javax.inject.Inject
import javax.inject.Provider

class BillingAvailablePeriodRemoteRepositoryImpl @Inject constructor(
    private val api: BillingApi,
    private val availablePeriodMapper: Provider<AvailablePeriodMapper>,
) : BillingAvailablePeriodRemoteRepository {

    override suspend fun getAvailablePeriod(): DatePeriod = withIOContext {
        val availablePeriodDto = api.getAvailablePeriod()
        availablePeriodMapper.get()

        // Example: with maxDays 30 and a from date 45 days ago, from is before this limit, so the
        // start becomes 30 days ago; a from date 10 days ago is kept.
        val minAllowedDate = dateNow().minusDays(availablePeriodDto.maxDays)
        // A start date earlier than maxDays ago is moved up to that limit; a missing one stays missing
        val startDate = availablePeriodDto.from
        val correctStartDate = if (startDate != null && startDate.before(minAllowedDate)) {
            minAllowedDate
        } else {
            startDate
        }

        return@withIOContext DatePeriod(
            startDate = correctStartDate,
            endDate = availablePeriodDto.till,
        )
    }

}
