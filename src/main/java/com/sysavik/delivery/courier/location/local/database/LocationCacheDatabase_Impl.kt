/*
 * Concrete LocationCacheDatabase that tells Room how to create, open and check its single location
 * table. The open delegate supplies the SQL that creates and drops tables and records a schema
 * identity hash in room_master_table. On open it compares the live table's layout with the
 * expected one, so a mismatch is reported instead of silently used. Change tracking covers only
 * location, and clearAllTables empties that table. The DAO is built on the first locationDao call
 * and shared afterwards.
 */
package com.sysavik.delivery.courier.location.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.sysavik.delivery.courier.location.local.dao.LocationDao
import com.sysavik.delivery.courier.location.local.dao.LocationDao_Impl

import kotlin.Lazy
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class LocationCacheDatabase_Impl : LocationCacheDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still yield one DAO instance.
   */
  private val _locationDao: Lazy<LocationDao> = lazy {
    LocationDao_Impl(this)
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The shadow-table and view maps are empty because there are no FTS tables or views. Only
    // writes to location notify observers.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "location")
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 1 here must equal the @Database version. The hash strings are compared with the
    // value stored in room_master_table to detect a schema change.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "89f449bf8733bdb33cd6fcef86a7c7ff", "fab167424aa0ae9b8e42a063e465014b") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column is NOT NULL, which matches the DAO's non-null reads. id is the primary key,
        // and the measurement fields are stored as TEXT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `location` (`id` INTEGER NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `accuracy` TEXT NOT NULL, `bearing` TEXT NOT NULL, `speed` TEXT NOT NULL, `source` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, which holds the same first
        // hash passed to the delegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '89f449bf8733bdb33cd6fcef86a7c7ff')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // This drops only location and leaves room_master_table in place.
        connection.execSQL("DROP TABLE IF EXISTS `location`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // The invalidation tracker is prepared on every opened connection, so observers of
        // location get change notices.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Any FTS sync triggers are dropped before migrations run, although this schema declares
        // no FTS table.
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo from the entity definition and compares it with the table as
      // read from the open database.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsLocation: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The fourth argument is the primary-key position: 1 for id and 0 for every column outside
        // the key.
        _columnsLocation.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("latitude", TableInfo.Column("latitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("longitude", TableInfo.Column("longitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("accuracy", TableInfo.Column("accuracy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("bearing", TableInfo.Column("bearing", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("speed", TableInfo.Column("speed", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocation.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLocation: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocation: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocation: TableInfo = TableInfo("location", _columnsLocation, _foreignKeysLocation, _indicesLocation)
        val _existingLocation: TableInfo = read(connection, "location")
        // Any difference in columns, types, nullability, keys or indices returns a failed result
        // carrying both descriptions, and Room then refuses to use the database.
        if (!_infoLocation.equals(_existingLocation)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |location(com.sysavik.delivery.courier.location.local.entity.LocationEntity).
              | Expected:
              |""".trimMargin() + _infoLocation + """
              |
              | Found:
              |""".trimMargin() + _existingLocation)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun clearAllTables() {
    // The false flag means no foreign keys are declared, so none need handling while location is
    // emptied.
    super.performClear(false, "location")
  }

  /**
   * This returns an empty list because no automatic migrations are declared, so the spec map is
   * not consulted.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // LocationDao needs no type converters, since every column maps directly to a String, Long or
    // Int.
    _typeConvertersMap.put(LocationDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * The first call creates LocationDao_Impl bound to this database, and later calls return that
   * same instance.
   */
  public override fun locationDao(): LocationDao = _locationDao.value
}
