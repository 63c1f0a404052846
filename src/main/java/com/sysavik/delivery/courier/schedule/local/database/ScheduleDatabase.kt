/*
 * Declares the Room database for the photo_control table. The generated subclass creates that
 * table and checks its columns on open.
 */
package com.sysavik.delivery.courier.schedule.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.sysavik.delivery.courier.schedule.local.dao.PhotoControlStatusDao
import com.sysavik.delivery.courier.schedule.local.entity.PhotoControlStatusEntity

/**
 * Version 1 pairs with the schema that the generated code builds and validates. Changing the
 * entity's columns without a new version and migration makes validation fail on an existing
 * database.
 */
@Database(
    entities = [
        PhotoControlStatusEntity::class
    ],
    version = 1,
)
abstract class ScheduleDatabase : RoomDatabase() {


    /**
     * The generated subclass returns the same lazily built DAO instance on every call.
     */
    abstract fun photoControlStatusDao(): PhotoControlStatusDao
}
