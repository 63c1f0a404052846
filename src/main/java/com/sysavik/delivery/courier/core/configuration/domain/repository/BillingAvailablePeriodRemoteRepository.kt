/*
 * Suspending source of the billing available period, returned untyped as Any? and possibly null.
 */
package com.sysavik.delivery.courier.core.configuration.domain.repository

interface BillingAvailablePeriodRemoteRepository {

	suspend fun getAvailablePeriod(): Any?
}
