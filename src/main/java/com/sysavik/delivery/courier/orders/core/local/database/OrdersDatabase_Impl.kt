/*
 * Implements the orders database on Room. It creates seven tables and their indices on a fresh
 * database and turns on foreign key enforcement each time a connection opens. After creation or
 * migration it checks that every table's columns, keys and indices match the expected layout.
 * Schema version 3 is reached from versions 1 and 2 through two chained automatic migrations. The
 * same seven table names appear in createAllTables, dropAllTables, onValidateSchema, the
 * invalidation tracker and clearAllTables, so a new table must be added to all five. The three
 * DAOs are built on first request and each holds a reference to this database.
 */
package com.sysavik.delivery.courier.orders.core.local.database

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
import com.sysavik.delivery.courier.orders.core.local.dao.ActionsHistoryDao
import com.sysavik.delivery.courier.orders.core.local.dao.ActionsHistoryDao_Impl
import com.sysavik.delivery.courier.orders.core.local.dao.BiometryBleDao
import com.sysavik.delivery.courier.orders.core.local.dao.BiometryBleDao_Impl
import com.sysavik.delivery.courier.orders.core.local.dao.WaypointsDao
import com.sysavik.delivery.courier.orders.core.local.dao.WaypointsDao_Impl
import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS")
public class OrdersDatabase_Impl : OrdersDatabase() {
  /**
   * Built on the first call to actionsHistoryDao(). Kotlin's default lazy is synchronized, so
   * threads calling at the same time get one shared instance.
   */
  private val _actionsHistoryDao: Lazy<ActionsHistoryDao> = lazy {
    ActionsHistoryDao_Impl(this)
  }

  /**
   * Same lazy, synchronized creation as the actions history DAO, returned by waypointsDao().
   */
  private val _waypointsDao: Lazy<WaypointsDao> = lazy {
    WaypointsDao_Impl(this)
  }

  /**
   * Same lazy, synchronized creation, returned by biometryBleDao().
   */
  private val _biometryBleDao: Lazy<BiometryBleDao> = lazy {
    BiometryBleDao_Impl(this)
  }

  /**
   * Gives Room the callbacks it uses to create, drop, open, migrate and validate the schema on a
   * connection.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegateMarker {
    // The 3 is the schema version. The first hash must stay equal to the value inserted into
    // room_master_table at the end of createAllTables. Room compares the stored hash with these
    // values to tell whether the file holds the expected schema.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(3,
        "0d7cf832e6a647b22060a661c488f95d", "e98b2f441113781974012cb95a7afa84") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every column but id has no default, so each insert must supply the NOT NULL columns
        // (index, timestamp, route_id, action_code, operation_id, synced). The table has no
        // foreign key, so deleting waypoints or operations leaves history rows in place.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `actions_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `route_id` INTEGER NOT NULL, `action_code` TEXT NOT NULL, `operation_id` TEXT NOT NULL, `delivery_id` INTEGER, `reason_code` TEXT, `comment` TEXT, `confirmation_code` TEXT, `location` TEXT, `synced` INTEGER NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `waypoints` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial_number` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `format` TEXT NOT NULL)")
        // Deleting a waypoints row removes its operations through ON DELETE CASCADE, but only
        // while foreign keys are enforced, which onOpen switches on. The primary key is the text
        // id, not an autoincrement number.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `waypoint_operations` (`id` TEXT NOT NULL, `status` TEXT NOT NULL, `waypoint_id` INTEGER NOT NULL, `serial_number` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`waypoint_id`) REFERENCES `waypoints`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Indexes the child column of the foreign key, so cascades and lookups by waypoint_id find
        // rows without scanning the whole table.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_waypoint_operations_waypoint_id` ON `waypoint_operations` (`waypoint_id`)")
        // No foreign key ties these rows to waypoint_operations. The link is only the operation_id
        // text value, so deleting an operation does not delete its details.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `waypoint_operation_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `operation_id` TEXT NOT NULL, `operation_status` TEXT NOT NULL, `is_finished` INTEGER NOT NULL, `delivery_id` INTEGER, `number` TEXT, `label` TEXT, `header_label` TEXT, `comment` TEXT, `address` TEXT, `contact` TEXT, `timer` TEXT, `notice` TEXT, `pickup_code` TEXT, `call_available` INTEGER NOT NULL, `call_available_now` INTEGER NOT NULL, `call_blocking_reason_text` TEXT, `surge_factor` TEXT, `packet_count` INTEGER)")
        // The pair must be unique. Rows ("A","NEW") and ("A","DONE") can both exist, but a second
        // ("A","NEW") breaks the constraint. How that conflict is handled depends on the DAO's
        // insert strategy.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_waypoint_operation_details_operation_id_operation_status` ON `waypoint_operation_details` (`operation_id`, `operation_status`)")
        // Each action row belongs to one details row, and deleting that details row cascades to
        // its actions.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `waypoint_operation_details_actions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `details_id` INTEGER NOT NULL, `jsonSrc` TEXT NOT NULL, FOREIGN KEY(`details_id`) REFERENCES `waypoint_operation_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_waypoint_operation_details_actions_details_id` ON `waypoint_operation_details_actions` (`details_id`)")
        // The primary key on waypoint_operation_id allows at most one device id per operation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `biometry_ble_device_ids` (`waypoint_operation_id` TEXT NOT NULL, `device_id` TEXT NOT NULL, PRIMARY KEY(`waypoint_operation_id`))")
        // Keyed by session_id, so several sessions may point at the same waypoint_operation_id.
        // The used flag is stored as an INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `biometry_ble_session_ids` (`session_id` TEXT NOT NULL, `waypoint_operation_id` TEXT NOT NULL, `used` INTEGER NOT NULL, PRIMARY KEY(`session_id`))")
        // Room reads the stored identity hash from this table when the database opens.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row, so running this again overwrites the hash instead
        // of adding a second one.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d7cf832e6a647b22060a661c488f95d')")
      }

      // Drops only the seven entity tables. Their indices go with them, and room_master_table is
      // left alone.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `actions_history`")
        connection.execSQL("DROP TABLE IF EXISTS `waypoints`")
        connection.execSQL("DROP TABLE IF EXISTS `waypoint_operations`")
        connection.execSQL("DROP TABLE IF EXISTS `waypoint_operation_details`")
        connection.execSQL("DROP TABLE IF EXISTS `waypoint_operation_details_actions`")
        connection.execSQL("DROP TABLE IF EXISTS `biometry_ble_device_ids`")
        connection.execSQL("DROP TABLE IF EXISTS `biometry_ble_session_ids`")
      }

      // No seed rows or extra setup run after the tables are first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Prepares this connection for change tracking, so observers of the seven tables are told
        // when writes touch them.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No extra work runs once migrations have finished.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table in turn and compares it with what read()
      // finds on the connection. It returns at the first mismatch, so later tables are not
      // checked. It returns success only when all seven match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsActionsHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, type, NOT NULL, primary key position, default value and
        // origin. Position 1 marks id as the first and only primary key column; 0 means a column
        // is not part of the key.
        _columnsActionsHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionsHistory.put("index", TableInfo.Column("index", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionsHistory.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionsHistory.put("route_id", TableInfo.Column("route_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionsHistory.put("action_code", TableInfo.Column("action_code", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionsHistory.put("operation_id", TableInfo.Column("operation_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The false here matches the nullable delivery_id in the CREATE statement. If the flag
        // differs from the real column, validation fails.
        _columnsActionsHistory.put("delivery_id", TableInfo.Column("delivery_id", "INTEGER", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionsHistory.put("reason_code", TableInfo.Column("reason_code", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionsHistory.put("comment", TableInfo.Column("comment", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionsHistory.put("confirmation_code", TableInfo.Column("confirmation_code", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsActionsHistory.put("location", TableInfo.Column("location", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsActionsHistory.put("synced", TableInfo.Column("synced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The sets are empty because actions_history declares no foreign keys or indices, so the
        // table that is found is expected to have none.
        val _foreignKeysActionsHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesActionsHistory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoActionsHistory: TableInfo = TableInfo("actions_history", _columnsActionsHistory,
            _foreignKeysActionsHistory, _indicesActionsHistory)
        // Reads the actual columns, foreign keys and indices of the table as it exists in the
        // database file.
        val _existingActionsHistory: TableInfo = read(connection, "actions_history")
        // Any difference, such as a column renamed in the SQL above but not here, ends validation
        // with a failure.
        if (!_infoActionsHistory.equals(_existingActionsHistory)) {
          // The message puts the expected and found layouts side by side to help find which part
          // differs.
          return RoomOpenDelegate.ValidationResult(false,
              "actions_history(com.sysavik.delivery.courier.orders.core.local.entity.ActionsHistoryEntity).\n Expected:\n" +
              _infoActionsHistory + "\n Found:\n" + _existingActionsHistory)
        }
        val _columnsWaypoints: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The expected layout mirrors the waypoints CREATE statement, with id as the only primary
        // key column.
        _columnsWaypoints.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypoints.put("serial_number", TableInfo.Column("serial_number", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypoints.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypoints.put("type", TableInfo.Column("type", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypoints.put("format", TableInfo.Column("format", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaypoints: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWaypoints: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoWaypoints: TableInfo = TableInfo("waypoints", _columnsWaypoints,
            _foreignKeysWaypoints, _indicesWaypoints)
        val _existingWaypoints: TableInfo = read(connection, "waypoints")
        // A mismatch in waypoints stops validation before the tables that reference it are
        // checked.
        if (!_infoWaypoints.equals(_existingWaypoints)) {
          return RoomOpenDelegate.ValidationResult(false,
              "waypoints(com.sysavik.delivery.courier.orders.core.local.entity.WaypointEntity).\n Expected:\n" +
              _infoWaypoints + "\n Found:\n" + _existingWaypoints)
        }
        val _columnsWaypointOperations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The text id is the primary key here, so its position is 1.
        _columnsWaypointOperations.put("id", TableInfo.Column("id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperations.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperations.put("waypoint_id", TableInfo.Column("waypoint_id", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperations.put("serial_number", TableInfo.Column("serial_number", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaypointOperations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The arguments are referenced table, on-delete action, on-update action, child columns
        // and parent columns. They must match the FOREIGN KEY clause in createAllTables exactly.
        _foreignKeysWaypointOperations.add(TableInfo.ForeignKey("waypoints",
            "CASCADE", "NO ACTION", listOf("waypoint_id"), listOf("id")))
        val _indicesWaypointOperations: MutableSet<TableInfo.Index> = mutableSetOf()
        // The arguments are index name, unique flag, columns and sort orders. This index is not
        // unique, with one ascending column.
        _indicesWaypointOperations.add(TableInfo.Index("index_waypoint_operations_waypoint_id", false,
            listOf("waypoint_id"), listOf("ASC")))
        val _infoWaypointOperations: TableInfo = TableInfo("waypoint_operations",
            _columnsWaypointOperations, _foreignKeysWaypointOperations, _indicesWaypointOperations)
        val _existingWaypointOperations: TableInfo = read(connection, "waypoint_operations")
        // Fails if the cascade rule or the waypoint_id index differs from what was created.
        if (!_infoWaypointOperations.equals(_existingWaypointOperations)) {
          return RoomOpenDelegate.ValidationResult(false,
              "waypoint_operations(com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationEntity).\n Expected:\n" +
              _infoWaypointOperations + "\n Found:\n" + _existingWaypointOperations)
        }
        val _columnsWaypointOperationDetails: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The details table has nineteen columns. Each flag and type below must track its CREATE
        // statement.
        _columnsWaypointOperationDetails.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("operation_id", TableInfo.Column("operation_id", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("operation_status",
            TableInfo.Column("operation_status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("is_finished", TableInfo.Column("is_finished",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("delivery_id", TableInfo.Column("delivery_id", "INTEGER",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("number", TableInfo.Column("number", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("label", TableInfo.Column("label", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("header_label", TableInfo.Column("header_label", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("comment", TableInfo.Column("comment", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("address", TableInfo.Column("address", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("contact", TableInfo.Column("contact", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("timer", TableInfo.Column("timer", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("notice", TableInfo.Column("notice", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("pickup_code", TableInfo.Column("pickup_code", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both call flags are NOT NULL INTEGER columns, while the text that follows them may be
        // null.
        _columnsWaypointOperationDetails.put("call_available", TableInfo.Column("call_available",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("call_available_now",
            TableInfo.Column("call_available_now", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("call_blocking_reason_text",
            TableInfo.Column("call_blocking_reason_text", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("surge_factor", TableInfo.Column("surge_factor", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetails.put("packet_count", TableInfo.Column("packet_count",
            "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The set is empty because details rows have no foreign key to operations.
        val _foreignKeysWaypointOperationDetails: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        val _indicesWaypointOperationDetails: MutableSet<TableInfo.Index> = mutableSetOf()
        // The true marks this index as unique, matching the CREATE UNIQUE INDEX for the
        // (operation_id, operation_status) pair.
        _indicesWaypointOperationDetails.add(TableInfo.Index("index_waypoint_operation_details_operation_id_operation_status",
            true, listOf("operation_id", "operation_status"), listOf("ASC", "ASC")))
        val _infoWaypointOperationDetails: TableInfo = TableInfo("waypoint_operation_details",
            _columnsWaypointOperationDetails, _foreignKeysWaypointOperationDetails,
            _indicesWaypointOperationDetails)
        val _existingWaypointOperationDetails: TableInfo = read(connection,
            "waypoint_operation_details")
        // Fails if the unique pair index is missing or has turned non-unique.
        if (!_infoWaypointOperationDetails.equals(_existingWaypointOperationDetails)) {
          return RoomOpenDelegate.ValidationResult(false,
              "waypoint_operation_details(com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsEntity).\n Expected:\n" +
              _infoWaypointOperationDetails + "\n Found:\n" + _existingWaypointOperationDetails)
        }
        val _columnsWaypointOperationDetailsActions: MutableMap<String, TableInfo.Column> =
            mutableMapOf()
        _columnsWaypointOperationDetailsActions.put("id", TableInfo.Column("id", "INTEGER", true, 1,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetailsActions.put("details_id",
            TableInfo.Column("details_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWaypointOperationDetailsActions.put("jsonSrc", TableInfo.Column("jsonSrc", "TEXT",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWaypointOperationDetailsActions: MutableSet<TableInfo.ForeignKey> =
            mutableSetOf()
        // Mirrors the cascade from waypoint_operation_details to its actions.
        _foreignKeysWaypointOperationDetailsActions.add(TableInfo.ForeignKey("waypoint_operation_details",
            "CASCADE", "NO ACTION", listOf("details_id"), listOf("id")))
        val _indicesWaypointOperationDetailsActions: MutableSet<TableInfo.Index> = mutableSetOf()
        // A non-unique index on details_id, so one details row may have many actions.
        _indicesWaypointOperationDetailsActions.add(TableInfo.Index("index_waypoint_operation_details_actions_details_id",
            false, listOf("details_id"), listOf("ASC")))
        val _infoWaypointOperationDetailsActions: TableInfo = TableInfo("waypoint_operation_details_actions",
            _columnsWaypointOperationDetailsActions, _foreignKeysWaypointOperationDetailsActions,
            _indicesWaypointOperationDetailsActions)
        val _existingWaypointOperationDetailsActions: TableInfo = read(connection,
            "waypoint_operation_details_actions")
        // Fails if the cascade to actions or its index differs from what was created.
        if (!_infoWaypointOperationDetailsActions.equals(_existingWaypointOperationDetailsActions)) {
          return RoomOpenDelegate.ValidationResult(false,
              "waypoint_operation_details_actions(com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsActionEntity).\n Expected:\n" +
              _infoWaypointOperationDetailsActions + "\n Found:\n" + _existingWaypointOperationDetailsActions)
        }
        val _columnsBiometryBleDeviceIds: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The text waypoint_operation_id is the primary key, which gives one device id per
        // operation.
        _columnsBiometryBleDeviceIds.put("waypoint_operation_id",
            TableInfo.Column("waypoint_operation_id", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiometryBleDeviceIds.put("device_id", TableInfo.Column("device_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBiometryBleDeviceIds: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBiometryBleDeviceIds: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBiometryBleDeviceIds: TableInfo = TableInfo("biometry_ble_device_ids",
            _columnsBiometryBleDeviceIds, _foreignKeysBiometryBleDeviceIds,
            _indicesBiometryBleDeviceIds)
        val _existingBiometryBleDeviceIds: TableInfo = read(connection, "biometry_ble_device_ids")
        // The device id table declares no keys or indices beyond its primary key.
        if (!_infoBiometryBleDeviceIds.equals(_existingBiometryBleDeviceIds)) {
          return RoomOpenDelegate.ValidationResult(false,
              "biometry_ble_device_ids(com.sysavik.delivery.courier.orders.core.local.entity.BiometryBleDeviceIdEntity).\n Expected:\n" +
              _infoBiometryBleDeviceIds + "\n Found:\n" + _existingBiometryBleDeviceIds)
        }
        val _columnsBiometryBleSessionIds: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // session_id is the primary key, while waypoint_operation_id is an ordinary NOT NULL
        // column.
        _columnsBiometryBleSessionIds.put("session_id", TableInfo.Column("session_id", "TEXT", true,
            1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBiometryBleSessionIds.put("waypoint_operation_id",
            TableInfo.Column("waypoint_operation_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiometryBleSessionIds.put("used", TableInfo.Column("used", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBiometryBleSessionIds: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBiometryBleSessionIds: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBiometryBleSessionIds: TableInfo = TableInfo("biometry_ble_session_ids",
            _columnsBiometryBleSessionIds, _foreignKeysBiometryBleSessionIds,
            _indicesBiometryBleSessionIds)
        val _existingBiometryBleSessionIds: TableInfo = read(connection, "biometry_ble_session_ids")
        // This is the last table to be checked.
        if (!_infoBiometryBleSessionIds.equals(_existingBiometryBleSessionIds)) {
          return RoomOpenDelegate.ValidationResult(false,
              "biometry_ble_session_ids(com.sysavik.delivery.courier.orders.core.local.entity.BiometryBleSessionIdEntity).\n Expected:\n" +
              _infoBiometryBleSessionIds + "\n Found:\n" + _existingBiometryBleSessionIds)
        }
        // Reached only when all seven tables matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the tables whose writes should notify observers.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty: there are no shadow tables to map, and no views depend on these tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Observers can watch only the seven names listed here.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "actions_history", "waypoints",
        "waypoint_operations", "waypoint_operation_details", "waypoint_operation_details_actions",
        "biometry_ble_device_ids", "biometry_ble_session_ids")
  }

  /**
   * Removes every row but keeps the tables and schema.
   */
  public override fun clearAllTables() {
    // The true tells Room that the schema has foreign keys, because waypoint_operations and
    // waypoint_operation_details_actions both declare one.
    super.performClear(true, "actions_history", "waypoints", "waypoint_operations", "waypoint_operation_details",
        "waypoint_operation_details_actions", "biometry_ble_device_ids", "biometry_ble_session_ids")
  }

  /**
   * The specs map is not read, since neither migration needs a spec.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // A list is returned so Room can chain the steps.
    val migrations: MutableList<Migration> = mutableListOf()
    // Moves version 1 to 2. A version-1 file reaches version 3 by running this step and then the
    // next.
    migrations.add(OrdersDatabase_AutoMigration_1_2_Impl())
    // Moves version 2 to 3. The from and to versions are passed into its constructor.
    migrations.add(OrdersDatabase_AutoMigration_2_3_Impl(2, 3))
    return migrations
  }

  /**
   * Maps each DAO to the type converter classes it needs.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out
      Any>>> {
    // Each DAO gets an empty list, meaning none of them needs a type converter.
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    _typeConvertersMap.put(ActionsHistoryDao::class, emptyList())
    _typeConvertersMap.put(WaypointsDao::class, emptyList())
    _typeConvertersMap.put(BiometryBleDao::class, emptyList())
    return _typeConvertersMap
  }

  /**
   * The set is empty because no automatic migration declares a spec class.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): MutableSet<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns the lazily built instance, so every call gets the same DAO.
   */
  public override fun actionsHistoryDao(): ActionsHistoryDao = _actionsHistoryDao.value

  /**
   * Returns the lazily built waypoints DAO, which is the same instance on every call.
   */
  public override fun waypointsDao(): WaypointsDao = _waypointsDao.value

  /**
   * Returns the lazily built biometry DAO, which is the same instance on every call.
   */
  public override fun biometryBleDao(): BiometryBleDao = _biometryBleDao.value
}
