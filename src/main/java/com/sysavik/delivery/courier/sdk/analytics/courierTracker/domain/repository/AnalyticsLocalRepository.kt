/*
 * Contract for local analytics storage: save one event, read a batch of stored events, and delete
 * stored events by their ids.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.repository

import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.model.AnalyticsEvent

import java.util.ArrayList

interface AnalyticsLocalRepository {
    suspend fun saveEvent(event: AnalyticsEvent)
    suspend fun getFirstNEvents(): List<AnalyticsEvent>
    suspend fun deleteByIds(ids: List<Int>)
}
