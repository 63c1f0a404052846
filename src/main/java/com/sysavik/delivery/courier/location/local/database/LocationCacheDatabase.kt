/*
 * Declares the Room database at schema version 1. It holds only the location table and exposes its
 * DAO.
 */
package com.sysavik.delivery.courier.location.local.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.sysavik.delivery.courier.location.local.dao.LocationDao
import com.sysavik.delivery.courier.location.local.entity.LocationEntity

@Database(
    entities = [LocationEntity::class],
    version = 1
)
abstract class LocationCacheDatabase : RoomDatabase() {
    abstract fun locationDao(): LocationDao
}
