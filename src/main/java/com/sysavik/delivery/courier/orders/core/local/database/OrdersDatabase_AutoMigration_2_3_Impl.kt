/*
 * Upgrades the schema from version 2 to 3 by adding the two biometry BLE tables and leaves
 * existing rows alone. It has no spec callback and takes its versions from the constructor.
 */
package com.sysavik.delivery.courier.orders.core.local.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

@Suppress("CLASS_NAME")
public class OrdersDatabase_AutoMigration_2_3_Impl(
  startVersion: Int,
  endVersion: Int,
) : Migration(startVersion, endVersion) {
  public override fun migrate(connection: SQLiteConnection) {
    // The table is keyed by waypoint operation id, so it holds at most one device id per
    // operation.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `biometry_ble_device_ids` (`waypoint_operation_id` TEXT NOT NULL, `device_id` TEXT NOT NULL, PRIMARY KEY(`waypoint_operation_id`))")
    connection.execSQL("CREATE TABLE IF NOT EXISTS `biometry_ble_session_ids` (`session_id` TEXT NOT NULL, `waypoint_operation_id` TEXT NOT NULL, `used` INTEGER NOT NULL, PRIMARY KEY(`session_id`))")
    }
}
