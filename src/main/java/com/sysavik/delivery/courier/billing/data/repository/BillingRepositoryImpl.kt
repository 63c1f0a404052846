/*
 * Loads billing data from BillingApi and keeps the allowed billing period in a reference cache
 * through a property delegate. getBillingForPeriod widens the given period to whole days before
 * requesting it and maps the response through a mapper obtained from its Provider on each call;
 * getRouteDetails does the same for one route. saveBillingAvailablePeriodToCache copies the period
 * held by the user configuration repository into availablePeriod, so later reads of that property
 * see it.
 */
package com.sysavik.delivery.courier.billing.data.repository

import com.sysavik.delivery.courier.billing.data.mapper.BillingForPeriodMapper
import com.sysavik.delivery.courier.billing.data.mapper.BillingRouteDetailsMapper
import com.sysavik.delivery.courier.billing.domain.repository.BillingRepository
import com.sysavik.delivery.courier.billing.remote.api.BillingApi
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.extensions.dateNow
import com.sysavik.delivery.courier.core.extensions.fullDateTimeSSSZoneFormat
import com.sysavik.delivery.courier.core.extensions.minusDays
import com.sysavik.delivery.courier.core.extensions.startOfDay
import com.sysavik.delivery.courier.core.extensions.toCalendar
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Provider

class BillingRepositoryImpl @Inject constructor(
    private val api: BillingApi,
    private val billingAvailablePeriodLocalRepository: UserConfigurationRepositoryImpl,
    private val billingForPeriodMapper: Provider<BillingForPeriodMapper>,
    private val billingRouteDetailsMapper: Provider<BillingRouteDetailsMapper>,
    referencesCache: ReferencesCache,
) : BillingRepository {

    /**
     * Empty Reference handed to the cache delegate together with the key.
     */
    private object BillingCache : Reference

    /**
     * Until something is stored under this key, the default covers the last 90 days up to now; the
     * default's dates are computed once, when the repository is constructed.
     */
    override var availablePeriod: DatePeriod by ReferenceCacheDelegate(
        "BILLING_AVAILABLE_PERIOD_KEY",
        BillingCache,
        DatePeriod(
            startDate = dateNow().minusDays(90),
            endDate = dateNow()
        ),
        referencesCache
    )

    override suspend fun getBillingForPeriod(period: DatePeriod) = withIOContext {
        // Both dates must be non-null or the !! throws. The from value is the start of its day and
        // the to value is set to 23:59:59.999 of the end day, so a one-day period spans that whole
        // day.
        val billingForPeriodDto = api.getBillingForPeriod(
            from = period.startDate!!.startOfDay().fullDateTimeSSSZoneFormat(),
            to = period.endDate!!.toCalendar().apply {
                set(Calendar.HOUR_OF_DAY, 23)
                set(Calendar.MINUTE, 59)
                set(Calendar.SECOND, 59)
                set(Calendar.MILLISECOND, 999)
            }.time.fullDateTimeSSSZoneFormat()
        )
        return@withIOContext billingForPeriodMapper.get()(billingForPeriodDto)
    }

    override suspend fun getRouteDetails(routeId: Long) = withIOContext {
        val billingRouteDetailsDto = api.getBillingRouteDetails(id = routeId)

        return@withIOContext billingRouteDetailsMapper.get().invoke(billingRouteDetailsDto)
    }

    override suspend fun saveBillingAvailablePeriodToCache() {
        withIOContext {
            // A null period from the configuration repository leaves the cached value unchanged.
            billingAvailablePeriodLocalRepository.getAvailablePeriod()?.let {
                availablePeriod = it
            }
        }
    }


}
