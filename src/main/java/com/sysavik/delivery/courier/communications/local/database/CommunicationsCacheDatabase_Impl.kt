/*
 * Wires the cache database into Room: it builds the open delegate that creates, drops and
 * validates the push_notifications schema, registers that table for change tracking, supplies both
 * migrations and hands out a lazily built DAO. When the file is opened, createAllTables runs on a
 * fresh database and the migrations run on an older version; onValidateSchema then checks the live
 * table against the expected shape.
 */
package com.sysavik.delivery.courier.communications.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.sysavik.delivery.courier.communications.local.dao.PushNotificationsDao
import com.sysavik.delivery.courier.communications.local.dao.PushNotificationsDao_Impl

import kotlin.reflect.KClass

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:argument-list-wrapping", "ktlint:standard:string-template")
public class CommunicationsCacheDatabase_Impl : CommunicationsCacheDatabase() {
  /**
   * The DAO is built on first access and then reused, so every caller of pushNotificationsDao
   * shares one instance bound to this database.
   */
  private val _pushNotificationsDao: Lazy<PushNotificationsDao> = lazy {
    PushNotificationsDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version must match the @Database version; Room checks the identity hash against the one
    // recorded in room_master_table.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3, "432df6338db6c7ff4a40a246e3f4db20", "d8bf38d801f4ef71fc80ac1fcb15b9b4") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `push_notifications` (`id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single master row, so recreating the tables overwrites the
        // stored hash instead of adding a second row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '432df6338db6c7ff4a40a246e3f4db20')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `push_notifications`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Change tracking starts on each open, so observers of push_notifications are notified of
        // writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // This runs before any migration; the schema here declares no FTS tables.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsPushNotifications: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are name, type, notNull, primary-key position and default value; position
        // 1 marks id as the key and 0 marks timestamp as not part of it.
        _columnsPushNotifications.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPushNotifications.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPushNotifications: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPushNotifications: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPushNotifications: TableInfo = TableInfo("push_notifications", _columnsPushNotifications, _foreignKeysPushNotifications, _indicesPushNotifications)
        val _existingPushNotifications: TableInfo = read(connection, "push_notifications")
        // Any mismatch, such as a missing column or a changed type, fails validation, and the
        // message lists the expected and the found table info.
        if (!_infoPushNotifications.equals(_existingPushNotifications)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |push_notifications(com.sysavik.delivery.courier.communications.local.entity.PushNotificationsEntity).
              | Expected:
              |""".trimMargin() + _infoPushNotifications + "\n" +
                  """
              | Found:
              |""".trimMargin() + _existingPushNotifications)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only push_notifications is watched, with no shadow tables or views.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "push_notifications")
  }

  public override fun clearAllTables() {
    // Passing false means no foreign-key handling is needed while clearing the table.
    super.performClear(false, "push_notifications")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PushNotificationsDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // Room chains these by version range, so a version-1 file runs 1→2 and then 2→3.
    _autoMigrations.add(CommunicationsCacheDatabase_AutoMigration_1_2_Impl(1, 2))
    _autoMigrations.add(CommunicationsCacheDatabase_AutoMigration_2_3_Impl())
    return _autoMigrations
  }

  public override fun pushNotificationsDao(): PushNotificationsDao = _pushNotificationsDao.value
}
