package com.sysavik.delivery.courier.orders.core.local.database

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.DeleteTable
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.AutoMigrationSpec
import com.sysavik.delivery.courier.orders.core.local.dao.ActionsHistoryDao
import com.sysavik.delivery.courier.orders.core.local.dao.BiometryBleDao
import com.sysavik.delivery.courier.orders.core.local.dao.WaypointsDao

/**
 * Raising the version needs a matching AutoMigration here, or Room cannot open a database created
 * at an older version.
 */
@Database(
    entities = [
        Waypoint::class,
        WaypointOperation::class,
        WaypointOperationDetailsEntity::class,
        WaypointOperationDetailsAction::class,
        OrderHistoryItem::class,
        BiometryBleDeviceId::class,
        BiometryBleSessionId::class,
    ],
    views = [
        WaypointOperationInfo::class
    ],
    version = 3,
    autoMigrations = [
        AutoMigration(from = 1, to = 2, spec = OrdersDatabase.RemoveLegacyTables::class),
        AutoMigration(from = 2, to = 3),
    ]
)
/**
 * The location column in actions_history is stored as TEXT.
 */
@TypeConverters(
    value = [
        LocationTypeConverter::class
    ]
)
abstract class OrdersDatabase : RoomDatabase() {
    abstract fun waypointsDao(): WaypointsDao
    abstract fun actionsHistoryDao(): ActionsHistoryDao
    abstract fun biometryBleDao(): BiometryBleDao

    /**
     * Room must be told explicitly that these tables are deleted rather than renamed before it can
     * build the 1→2 migration.
     */
    @DeleteTable(tableName = "orders")
    @DeleteTable(tableName = "route_points")
    class RemoveLegacyTables : AutoMigrationSpec
}
