/*
 * Concrete Room database behind AnalyticsDatabase. Room calls createOpenDelegate when it opens the
 * file: the delegate creates the tables on a fresh database and, on every open, checks the live
 * schema against the expected column layout. It also sets up the invalidation tracker for
 * analytics_events, hands out a single lazily built DAO, and clears the one table on request.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.dao.AnalyticsDao
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.dao.AnalyticsDao_Impl
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "REDUNDANT_OVERRIDE")
public class AnalyticsDatabase_Impl : AnalyticsDatabase() {
  /**
   * Built on the first analyticsDao call and reused afterwards; Kotlin's default lazy synchronizes
   * that first creation.
   */
  private val _analyticsDao: Lazy<AnalyticsDao> = lazy {
    AnalyticsDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Version 1 matches the @Database annotation; the first hash is also written into
    // room_master_table so later opens can tell whether the schema changed.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "4728854393aa957566314da2d6f3af47", "5b953dccf9735f529ab51a5f8caee4ba") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Column set mirrors AnalyticsEntity: id is a plain INTEGER primary key without
        // AUTOINCREMENT, and params is the only column allowed to be NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `analytics_events` (`id` INTEGER NOT NULL, `event_name` TEXT NOT NULL, `session_id` TEXT NOT NULL, `device_id` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `params` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4728854393aa957566314da2d6f3af47')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `analytics_events`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Runs on each open so the invalidation tracker can observe writes to analytics_events.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo and compares it with the one read from the live database;
      // any difference in columns, nullability, primary key, foreign keys or indices gives a
      // failed result that carries both descriptions.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsAnalyticsEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are name, type, NOT NULL flag, primary key position (1 for id, 0 for every
        // other column) and default value.
        _columnsAnalyticsEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("event_name", TableInfo.Column("event_name", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("session_id", TableInfo.Column("session_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("device_id", TableInfo.Column("device_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnalyticsEvents.put("params", TableInfo.Column("params", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty because the entity declares no foreign keys or indices; an existing table that has
        // any would fail the comparison.
        val _foreignKeysAnalyticsEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnalyticsEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAnalyticsEvents: TableInfo = TableInfo("analytics_events", _columnsAnalyticsEvents,
            _foreignKeysAnalyticsEvents, _indicesAnalyticsEvents)
        val _existingAnalyticsEvents: TableInfo = read(connection, "analytics_events")
        if (!_infoAnalyticsEvents.equals(_existingAnalyticsEvents)) {
          return ValidationResult(false, """
              |analytics_events(com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.table.AnalyticsEntity).
              | Expected:
              |""".trimMargin() + _infoAnalyticsEvents + """
              |
              | Found:
              |""".trimMargin() + _existingAnalyticsEvents)
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Only analytics_events is tracked; there are no FTS shadow tables or views to map.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "analytics_events")
  }

  /**
   * The DAO needs no type converters, as every column is an integer or text.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(AnalyticsDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations exist at version 1, so both this set and the list below stay empty.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun clearAllTables() {
    // false marks the schema as having no foreign keys, so clearing just deletes the rows of
    // analytics_events.
    super.performClear(false, "analytics_events")
  }

  public override fun analyticsDao(): AnalyticsDao = _analyticsDao.value
}
