/*
 * Declares the Room database for courier orders: seven entity tables at schema version 3, plus two
 * automatic migrations that bring older files up to date. Callers get the three DAOs from the
 * built database instance. RemoveLegacyTables tells the 1→2 migration to drop the old orders and
 * route_points tables rather than keep them.
 */
package com.sysavik.delivery.courier.orders.core.local.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteTable
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import com.sysavik.delivery.courier.orders.core.local.dao.ActionsHistoryDao
import com.sysavik.delivery.courier.orders.core.local.dao.BiometryBleDao
import com.sysavik.delivery.courier.orders.core.local.dao.WaypointsDao
import com.sysavik.delivery.courier.orders.core.local.entity.ActionsHistoryEntity
import com.sysavik.delivery.courier.orders.core.local.entity.BiometryBleDeviceIdEntity
import com.sysavik.delivery.courier.orders.core.local.entity.BiometryBleSessionIdEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsActionEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationEntity

/**
 * A file still at version 1 runs both listed migrations in order, 1→2 and then 2→3, to reach
 * version 3. Raising the version needs another path to reach it.
 */
@Database(
    entities = [
        WaypointEntity::class,
        WaypointOperationEntity::class,
        WaypointOperationDetailsEntity::class,
        WaypointOperationDetailsActionEntity::class,
        ActionsHistoryEntity::class,
        BiometryBleDeviceIdEntity::class,
        BiometryBleSessionIdEntity::class,
    ],
    version = 3,
    autoMigrations = [
        AutoMigration(from = 1, to = 2, spec = OrdersDatabase.RemoveLegacyTables::class),
        AutoMigration(from = 2, to = 3),
    ]
)
abstract class OrdersDatabase : RoomDatabase() {
    abstract fun waypointsDao(): WaypointsDao
    abstract fun actionsHistoryDao(): ActionsHistoryDao
    abstract fun biometryBleDao(): BiometryBleDao

    /**
     * These annotations tell Room that the orders and route_points tables were removed on purpose
     * rather than renamed, so the 1→2 migration drops them.
     */
    @DeleteTable(tableName = "orders")
    @DeleteTable(tableName = "route_points")
    class RemoveLegacyTables : AutoMigrationSpec
}
