/*
 * Declares the Room database at version 3, holding only push_notifications, with automatic
 * migrations that first reshape and then drop the old modal_notifications table.
 */
package com.sysavik.delivery.courier.communications.local.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteTable
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec

import com.sysavik.delivery.courier.communications.local.dao.PushNotificationsDao
import com.sysavik.delivery.courier.communications.local.entity.PushNotificationsEntity

@Database(
    entities = [
        PushNotificationsEntity::class,
    ],
    version = 3,
    autoMigrations = [
        AutoMigration(from = 1, to = 2),
        AutoMigration(from = 2, to = 3, spec = CommunicationsCacheDatabase.RemoveModalNotificationsTable::class)
    ]

)
abstract class CommunicationsCacheDatabase : RoomDatabase() {

    abstract fun pushNotificationsDao(): PushNotificationsDao

    /**
     * This spec belongs to the 2-to-3 migration; its annotation is what makes that step drop
     * modal_notifications.
     */
    @DeleteTable(tableName = "modal_notifications")
    class RemoveModalNotificationsTable : AutoMigrationSpec
}
