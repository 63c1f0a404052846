/*
 * Rebuilds modal_notifications to add the showed and timestamp columns, using SQLite's pattern of
 * creating a new table, copying the rows, dropping the old table and renaming the new one.
 */
package com.sysavik.delivery.courier.communications.local.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class CommunicationsCacheDatabase_AutoMigration_1_2_Impl(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
  public override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_modal_notifications` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `body` TEXT NOT NULL, `type` TEXT NOT NULL, `data_id` TEXT, `priority` TEXT, `category` TEXT, `showed` INTEGER NOT NULL DEFAULT 0, `timestamp` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
    // Only the seven existing columns are copied, so showed and timestamp take their default of 0
    // for every migrated row; for example, an old row with id 5 arrives with showed 0 and
    // timestamp 0.
    connection.execSQL("INSERT INTO `_new_modal_notifications` (`id`,`title`,`body`,`type`,`data_id`,`priority`,`category`) SELECT `id`,`title`,`body`,`type`,`data_id`,`priority`,`category` FROM `modal_notifications`")
    connection.execSQL("DROP TABLE `modal_notifications`")
    // The rename happens after the drop, so the new table takes over the old name without a clash.
    connection.execSQL("ALTER TABLE `_new_modal_notifications` RENAME TO `modal_notifications`")
  }
}
