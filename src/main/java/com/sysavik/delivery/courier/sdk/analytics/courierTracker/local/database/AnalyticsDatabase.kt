/*
 * Declares the Room database for local analytics storage: one table built from AnalyticsEntity at
 * schema version 1, reached only through analyticsDao.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.dao.AnalyticsDao
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.table.AnalyticsEntity

@Database (
    entities = [AnalyticsEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AnalyticsDatabase: RoomDatabase() {
    abstract fun analyticsDao(): AnalyticsDao
}
