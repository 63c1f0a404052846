/*
 * Moves the schema from version 2 to 3 by dropping modal_notifications, then runs the spec's
 * post-migrate hook on the same connection.
 */
package com.sysavik.delivery.courier.communications.local.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

public class CommunicationsCacheDatabase_AutoMigration_2_3_Impl : Migration(2, 3) {
  private val callback: CommunicationsCacheDatabase.RemoveModalNotificationsTable

  init {
    this.callback = CommunicationsCacheDatabase.RemoveModalNotificationsTable()
  }

  public override fun migrate(connection: SQLiteConnection) {
    // The DROP has no IF EXISTS, so the table must exist at version 2.
    connection.execSQL("DROP TABLE `modal_notifications`")
    callback.onPostMigrate(connection)
  }
}
