/*
 * Room entity for one stored analytics event, each property one column of analytics_events.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id is a plain primary key with no auto-generation, so callers supply it; only params may be
 * null.
 */
@Entity(tableName = "analytics_events")
data class AnalyticsEntity(
    @PrimaryKey
    val id: Int,

    @ColumnInfo(name = "event_name")
    val eventName: String,

    @ColumnInfo(name = "session_id")
    val sessionId: String,

    @ColumnInfo(name = "device_id")
    val deviceId: String,

    @ColumnInfo(name = "timestamp")
    val timestamp: Long,

    @ColumnInfo(name = "params")
    val params: String?
)
