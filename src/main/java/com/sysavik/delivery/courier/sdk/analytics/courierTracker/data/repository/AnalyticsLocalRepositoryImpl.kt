/*
 * Stores and reads analytics events through AnalyticsDao on the IO context, converting with
 * mappers fetched from their providers at each call; events are saved one at a time and read back
 * at most ten per call.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper.AnalyticsFromEntityMapper
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper.AnalyticsToEntityMapper
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.model.AnalyticsEvent
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.domain.repository.AnalyticsLocalRepository
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.dao.AnalyticsDao
import javax.inject.Provider

internal class AnalyticsLocalRepositoryImpl(
    private val dao: AnalyticsDao,
    private val toEntityMapperProvider: Provider<AnalyticsToEntityMapper>,
    private val fromEntityMapperProvider: Provider<AnalyticsFromEntityMapper>,
) : AnalyticsLocalRepository {

    override suspend fun saveEvent(event: AnalyticsEvent) = withIOContext {
        val mapper = toEntityMapperProvider.get()
        val entity = mapper(event)
        // Persisted through updateAnalyticsEvent with the id assigned by AnalyticsToEntityMapper.
        dao.updateAnalyticsEvent(entity)
    }

    override suspend fun getFirstNEvents(): List<AnalyticsEvent> = withIOContext {
        // The limit is fixed at 10 whatever the caller wants, so reading a backlog of 25 events
        // takes three calls if the returned ids are deleted between them.
        val entities = dao.getFirstNEvents(10)
        val mapper = fromEntityMapperProvider.get()
        entities.map { entity -> mapper(entity) }
    }

    override suspend fun deleteByIds(ids: List<Int>) = withIOContext {
        dao.deleteByIds(ids)
    }
}
