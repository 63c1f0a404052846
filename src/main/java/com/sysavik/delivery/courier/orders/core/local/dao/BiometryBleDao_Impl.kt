/*
 * Implements BiometryBleDao on a RoomDatabase by preparing SQLite statements on a connection that
 * Room supplies. Writes go through performSuspending with a writable connection inside a
 * transaction. Reads get a read-only connection outside one. Every statement is closed in a
 * finally block, even when stepping throws. Inserts use two EntityInsertAdapter objects, built
 * once in init (one per table), which bind entity fields to INSERT OR REPLACE statements. clear
 * delegates to the interface's default method inside performInTransactionSuspending.
 */
package com.sysavik.delivery.courier.orders.core.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.sysavik.delivery.courier.orders.core.local.entity.BiometryBleDeviceIdEntity
import com.sysavik.delivery.courier.orders.core.local.entity.BiometryBleSessionIdEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class BiometryBleDao_Impl(
  __db: RoomDatabase,
) : BiometryBleDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfBiometryBleDeviceIdEntity:
      EntityInsertAdapter<BiometryBleDeviceIdEntity>

  private val __insertAdapterOfBiometryBleSessionIdEntity:
      EntityInsertAdapter<BiometryBleSessionIdEntity>
  init {
    this.__db = __db
    // Placeholder 1 gets waypointOperationId and placeholder 2 gets deviceId, matching the column
    // order in createQuery. INSERT OR REPLACE deletes any existing row that clashes on a unique
    // key before inserting the new one.
    this.__insertAdapterOfBiometryBleDeviceIdEntity = object :
        EntityInsertAdapter<BiometryBleDeviceIdEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `biometry_ble_device_ids` (`waypoint_operation_id`,`device_id`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BiometryBleDeviceIdEntity) {
        statement.bindText(1, entity.waypointOperationId)
        statement.bindText(2, entity.deviceId)
      }
    }
    this.__insertAdapterOfBiometryBleSessionIdEntity = object :
        EntityInsertAdapter<BiometryBleSessionIdEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `biometry_ble_session_ids` (`session_id`,`waypoint_operation_id`,`used`) VALUES (?,?,?)"

      // Placeholders follow createQuery's column order: 1 is session_id, 2 is
      // waypoint_operation_id and 3 is used.
      protected override fun bind(statement: SQLiteStatement, entity: BiometryBleSessionIdEntity) {
        statement.bindText(1, entity.sessionId)
        statement.bindText(2, entity.waypointOperationId)
        // New session ids are always stored as unused
        statement.bindLong(3, 0L)
      }
    }
  }

  public override suspend fun clear(): Unit = performInTransactionSuspending(__db) {
    // super@ calls the interface's default clear, which runs clearDeviceIds and then
    // clearSessionIds inside the transaction opened here.
    super@BiometryBleDao_Impl.clear()
  }

  public override suspend fun insertDeviceId(deviceId: BiometryBleDeviceIdEntity): Unit =
      performSuspending(__db, false, true, object : Function1<SQLiteConnection, Unit> {
    override operator fun invoke(_connection: SQLiteConnection): Unit {
      __insertAdapterOfBiometryBleDeviceIdEntity.insert(_connection, deviceId)
    }
  })

  public override suspend fun getDeviceId(waypointOperationId: String): String? {
    val _sql: String = "SELECT device_id FROM biometry_ble_device_ids WHERE waypoint_operation_id = ?"
    // The arguments true and false give a read-only connection without a transaction, which is
    // enough for a single SELECT.
    return performSuspending(__db, true, false, object : Function1<SQLiteConnection, String?> {
      override operator fun invoke(_connection: SQLiteConnection): String? {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, waypointOperationId)
          val _result: String?
          if (_stmt.step()) {
            if (_stmt.isNull(0)) {
              _result = null
            } else {
              _result = _stmt.getText(0)
            }
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  public override suspend fun clearDeviceIds() {
    val _sql: String = "DELETE FROM biometry_ble_device_ids"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step executes the DELETE, and there is no result row to read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun insertSessionIds(sessionIds: ArrayList<BiometryBleSessionIdEntity>): Unit =
      performSuspending(__db, false, true, object : Function1<SQLiteConnection, Unit> {
    override operator fun invoke(_connection: SQLiteConnection): Unit {
      // The adapter binds and steps each list element in turn. An empty list writes nothing.
      // Because this runs in a transaction, an exception partway through rolls back the rows
      // already inserted.
      __insertAdapterOfBiometryBleSessionIdEntity.insert(_connection, sessionIds)
    }
  })

  public override suspend fun getUnusedSessionId(waypointOperationId: String): String? {
    // trimMargin strips the '|' prefixes and drops the blank first and last lines. What remains is
    // the SQL with its inner indentation, which SQLite ignores.
    val _sql: String = """
        |
        |            SELECT session_id FROM biometry_ble_session_ids
        |            WHERE waypoint_operation_id = ? AND used = 0
        |            LIMIT 1
        |        
        """.trimMargin()
    return performSuspending(__db, true, false, object : Function1<SQLiteConnection, String?> {
      override operator fun invoke(_connection: SQLiteConnection): String? {
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
          var _argIndex: Int = 1
          _stmt.bindText(_argIndex, waypointOperationId)
          val _result: String?
          if (_stmt.step()) {
            if (_stmt.isNull(0)) {
              _result = null
            } else {
              _result = _stmt.getText(0)
            }
          } else {
            _result = null
          }
          return _result
        } finally {
          _stmt.close()
        }
      }
    })
  }

  public override suspend fun markSessionIdAsUsed(waypointOperationId: String, sessionId: String) {
    val _sql: String = """
        |
        |            UPDATE biometry_ble_session_ids
        |            SET used = 1
        |            WHERE waypoint_operation_id = ? AND session_id = ?
        |        
        """.trimMargin()
    // The operation id is bound first and the session id second, following the WHERE order. If
    // nothing matches, the update changes no rows and raises no error. Once used is 1,
    // getUnusedSessionId no longer returns this id.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, waypointOperationId)
        _argIndex = 2
        _stmt.bindText(_argIndex, sessionId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearSessionIds() {
    val _sql: String = "DELETE FROM biometry_ble_session_ids"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Deletes every session id, used or unused, across all operations.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
