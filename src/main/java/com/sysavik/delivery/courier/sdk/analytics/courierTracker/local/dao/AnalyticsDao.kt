/*
 * Room access to the analytics_events table: upsert one row, read the earliest rows up to a limit,
 * and delete the rows whose ids are in a list.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.table.AnalyticsEntity

@Dao
interface AnalyticsDao {
    @Upsert
    suspend fun updateAnalyticsEvent(event: AnalyticsEntity)

    /**
     * Ascending timestamp order means a limit of 50 returns the 50 oldest events.
     */
    @Query("SELECT * FROM analytics_events ORDER BY timestamp LIMIT :limit")
    suspend fun getFirstNEvents(limit: Int): List<AnalyticsEntity>

    @Query("DELETE FROM analytics_events WHERE id in (:ids)")
    suspend fun deleteByIds(ids: List<Int>)
}
