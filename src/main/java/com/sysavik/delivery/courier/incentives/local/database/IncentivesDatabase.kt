/*
 * Defines a Room database holding one incentives table at schema version 1, whose rows callers
 * read and write through the DAO that incentivesDao returns.
 */
package com.sysavik.delivery.courier.incentives.local.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.sysavik.delivery.courier.incentives.local.dao.IncentivesDao
import com.sysavik.delivery.courier.incentives.local.entity.IncentiveEntity

@Database(
    entities = [
        IncentiveEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class IncentivesDatabase: RoomDatabase() {
    abstract fun incentivesDao(): IncentivesDao
}
