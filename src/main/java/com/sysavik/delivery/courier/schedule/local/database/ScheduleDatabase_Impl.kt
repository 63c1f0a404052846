package com.sysavik.delivery.courier.schedule.local.database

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
import com.sysavik.delivery.courier.schedule.local.dao.PhotoControlStatusDao
import com.sysavik.delivery.courier.schedule.local.dao.PhotoControlStatusDao_Impl
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
public class ScheduleDatabase_Impl : ScheduleDatabase() {
  private val photoControlStatusDaoLazy: Lazy<PhotoControlStatusDao> = lazy {
    PhotoControlStatusDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegateMarker {
    val _openDelegate: RoomOpenDelegateMarker = object : RoomOpenDelegate(1,
        "4f590df6c0a8f23cc28e4dab7229621d", "d5327301c7b2994d3c3eee0a3894c68d") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `photo_control` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `validation_status` TEXT NOT NULL, `validation_error` TEXT, `upload_status` TEXT NOT NULL, `uri` TEXT, `shift_id` INTEGER, `upload_timestamp` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4f590df6c0a8f23cc28e4dab7229621d')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `photo_control`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsPhotoControl: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPhotoControl.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsPhotoControl.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
        _columnsPhotoControl.put("validation_status", TableInfo.Column("validation_status", "TEXT",
            true, 0, null, 1))
        _columnsPhotoControl.put("validation_error", TableInfo.Column("validation_error", "TEXT",
            false, 0, null, 1))
        _columnsPhotoControl.put("upload_status", TableInfo.Column("upload_status", "TEXT", true, 0,
            null, 1))
        _columnsPhotoControl.put("uri", TableInfo.Column("uri", "TEXT", false, 0, null, 1))
        _columnsPhotoControl.put("shift_id", TableInfo.Column("shift_id", "INTEGER", false, 0, null,
            1))
        _columnsPhotoControl.put("upload_timestamp", TableInfo.Column("upload_timestamp", "INTEGER",
            false, 0, null, 1))
        val _foreignKeysPhotoControl: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPhotoControl: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPhotoControl: TableInfo = TableInfo("photo_control", _columnsPhotoControl,
            _foreignKeysPhotoControl, _indicesPhotoControl)
        val _existingPhotoControl: TableInfo = read(connection, "photo_control")
        if (!_infoPhotoControl.equals(_existingPhotoControl)) {
          return ValidationResult(false, """
              |photo_control(com.sysavik.delivery.courier.schedule.local.entity.PhotoControlStatusEntity).
              | Expected:
              |${_infoPhotoControl}
              | Found:
              |${_existingPhotoControl}
              """.trimMargin())
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "photo_control")
  }

  public override fun clearAllTables() {
    super.performClear(false, "photo_control")
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(PhotoControlStatusDao::class, emptyList())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun photoControlStatusDao(): PhotoControlStatusDao = photoControlStatusDaoLazy.value
}
