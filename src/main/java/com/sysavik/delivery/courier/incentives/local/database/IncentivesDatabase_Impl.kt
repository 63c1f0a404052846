package com.sysavik.delivery.courier.incentives.local.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegateMarker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.sysavik.delivery.courier.incentives.local.dao.IncentivesDao
import com.sysavik.delivery.courier.incentives.local.dao.IncentivesDao_Impl
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class IncentivesDatabase_Impl : IncentivesDatabase() {
  private val _incentivesDao: Lazy<IncentivesDao> = lazy {
    IncentivesDao_Impl(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegateMarker {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "9489364ad038d935ecf93b36b1259325", "e414b7e467888de96e50f58cc51f900f") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `incentives` (`id` INTEGER NOT NULL, `state` TEXT NOT NULL, `start_date` TEXT NOT NULL, `end_date` TEXT NOT NULL, `current_amount` TEXT NOT NULL, `target_amount` TEXT NOT NULL, `bonus` TEXT NOT NULL, `labels` TEXT NOT NULL, `missed_bonus` TEXT, `status_description` TEXT, `content_src` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9489364ad038d935ecf93b36b1259325')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `incentives`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection): Unit {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsIncentives: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsIncentives.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncentives.put("state", TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncentives.put("start_date", TableInfo.Column("start_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncentives.put("end_date", TableInfo.Column("end_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncentives.put("current_amount", TableInfo.Column("current_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncentives.put("target_amount", TableInfo.Column("target_amount", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncentives.put("bonus", TableInfo.Column("bonus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncentives.put("labels", TableInfo.Column("labels", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncentives.put("missed_bonus", TableInfo.Column("missed_bonus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncentives.put("status_description", TableInfo.Column("status_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIncentives.put("content_src", TableInfo.Column("content_src", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIncentives: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesIncentives: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoIncentives: TableInfo = TableInfo("incentives", _columnsIncentives, _foreignKeysIncentives, _indicesIncentives)
        val _existingIncentives: TableInfo = read(connection, "incentives")
        if (!_infoIncentives.equals(_existingIncentives)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |incentives(com.sysavik.delivery.courier.incentives.local.entity.IncentiveEntity).
              | Expected:
              |""".trimMargin() + _infoIncentives + """
              |
              | Found:
              |""".trimMargin() + _existingIncentives)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "incentives")
  }

  public override fun clearAllTables() {
    super.performClear(false, "incentives")
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(specs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(IncentivesDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun incentivesDao(): IncentivesDao = _incentivesDao.value
}
