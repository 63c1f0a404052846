/*
 * Upgrades a version 1 orders database to version 2. It drops the two legacy tables, then creates
 * the five tables and their indexes that the version 2 schema expects. Finally it hands the
 * connection to the RemoveLegacyTables spec. Every statement runs in order on the one connection
 * given to migrate, so the spec's hook sees the finished schema.
 */
package com.sysavik.delivery.courier.orders.core.local.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("CLASS_NAME")
public class OrdersDatabase_AutoMigration_1_2_Impl : Migration {
  @JvmField
  public val callback: OrdersDatabase.RemoveLegacyTables = OrdersDatabase.RemoveLegacyTables()

  /**
   * The versions are fixed at 1 and 2, so Room picks this migration only for files at version 1.
   */
  public constructor() : super(1, 2)

  public override fun migrate(connection: SQLiteConnection) {
    // DROP TABLE without IF EXISTS fails if a table is absent, so a version 1 file must contain
    // both legacy tables.
    connection.execSQL("DROP TABLE `orders`")
    connection.execSQL("DROP TABLE `route_points`")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `actions_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `route_id` INTEGER NOT NULL, `action_code` TEXT NOT NULL, `operation_id` TEXT NOT NULL, `delivery_id` INTEGER, `reason_code` TEXT, `comment` TEXT, `confirmation_code` TEXT, `location` TEXT, `synced` INTEGER NOT NULL)")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `waypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial_number` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `format` TEXT NOT NULL)")
    // The foreign key declares that deleting a waypoint also deletes its operations. The index on
    // waypoint_id serves lookups by waypoint.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `waypoint_operations` (`id` TEXT NOT NULL, `status` TEXT NOT NULL, `waypoint_id` INTEGER NOT NULL, `serial_number` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`waypoint_id`) REFERENCES `waypoints`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_waypoint_operations_waypoint_id` ON `waypoint_operations` (`waypoint_id`)")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `waypoint_operation_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `operation_id` TEXT NOT NULL, `operation_status` TEXT NOT NULL, `is_finished` INTEGER NOT NULL, `delivery_id` INTEGER, `number` TEXT, `label` TEXT, `header_label` TEXT, `comment` TEXT, `address` TEXT, `contact` TEXT, `timer` TEXT, `notice` TEXT, `pickup_code` TEXT, `call_available` INTEGER NOT NULL, `call_available_now` INTEGER NOT NULL, `call_blocking_reason_text` TEXT, `surge_factor` TEXT, `packet_count` INTEGER)")
    // Only one details row may exist per pair of operation id and status. A second row with the
    // same pair fails unless the inserting DAO resolves the conflict.
    connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_waypoint_operation_details_operation_id_operation_status` ON `waypoint_operation_details` (`operation_id`, `operation_status`)")
    // Action rows attach to a details row through details_id, and the cascade removes them
    // together with it.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `waypoint_operation_details_actions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `details_id` INTEGER NOT NULL, `jsonSrc` TEXT NOT NULL, FOREIGN KEY(`details_id`) REFERENCES `waypoint_operation_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_waypoint_operation_details_actions_details_id` ON `waypoint_operation_details_actions` (`details_id`)")
    // This runs after all tables exist. RemoveLegacyTables declares no override, so the
    // interface's default hook applies.
    callback.onPostMigrate(connection)
  }
}
