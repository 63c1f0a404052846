/*
 * Implements AnalyticsDao by preparing SQL on connections from performSuspending, binding entity
 * fields to positional parameters and stepping the statements. The upsert combines an insert
 * adapter and an update-by-id adapter that bind the six columns in the same order. The read maps
 * columns back to AnalyticsEntity by name. The delete builds its IN clause at call time to fit the
 * id list.
 */
package com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.table.AnalyticsEntity

class AnalyticsDao_Impl(
  __db: RoomDatabase,
) : AnalyticsDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfAnalyticsEntity: EntityUpsertAdapter<AnalyticsEntity>
  init {
    this.__db = __db
    // The upsert adapter tries the insert first and, on a key conflict, runs the update with the
    // same entity.
    this.__upsertAdapterOfAnalyticsEntity = EntityUpsertAdapter<AnalyticsEntity>(object : EntityInsertAdapter<AnalyticsEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `analytics_events` (`id`,`event_name`,`session_id`,`device_id`,`timestamp`,`params`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AnalyticsEntity) {
        // Parameter indexes start at 1. The Int id is widened to Long for binding.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.eventName)
        statement.bindText(3, entity.sessionId)
        statement.bindText(4, entity.deviceId)
        statement.bindLong(5, entity.timestamp)
        // params is the only nullable column, so a null value is bound as SQL NULL instead of
        // text.
        val _tmpParams: String? = entity.params
        if (_tmpParams == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpParams)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<AnalyticsEntity>() {
      // Every column, id included, is overwritten, and the row is matched on that same id, so the
      // row keeps its key.
      protected override fun createQuery(): String = "UPDATE `analytics_events` SET `id` = ?,`event_name` = ?,`session_id` = ?,`device_id` = ?,`timestamp` = ?,`params` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: AnalyticsEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.eventName)
        statement.bindText(3, entity.sessionId)
        statement.bindText(4, entity.deviceId)
        statement.bindLong(5, entity.timestamp)
        val _tmpParams: String? = entity.params
        if (_tmpParams == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpParams)
        }
        // The seventh placeholder is the WHERE id, bound to the same value as the first.
        statement.bindLong(7, entity.id.toLong())
      }
    })
  }

  /**
   * Runs as a write (not read-only) inside a transaction.
   */
  public override suspend fun updateAnalyticsEvent(event: AnalyticsEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfAnalyticsEntity.upsert(_connection, event)
  }

  public override suspend fun getFirstNEvents(limit: Int): List<AnalyticsEntity> {
    val _sql: String = "SELECT * FROM analytics_events ORDER BY timestamp LIMIT ?"
    // Runs as a read-only call without a transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A limit of 0 yields an empty list.
        _stmt.bindLong(_argIndex, limit.toLong())
        // Column positions are looked up by name once, before the loop. A missing column throws
        // instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfEventName: Int = getColumnIndexOrThrow(_stmt, "event_name")
        val _columnIndexOfSessionId: Int = getColumnIndexOrThrow(_stmt, "session_id")
        val _columnIndexOfDeviceId: Int = getColumnIndexOrThrow(_stmt, "device_id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfParams: Int = getColumnIndexOrThrow(_stmt, "params")
        val _result: MutableList<AnalyticsEntity> = mutableListOf()
        // step() returns true for each row and false once the rows run out.
        while (_stmt.step()) {
          val _item: AnalyticsEntity
          val _tmpId: Int
          // The id is read as Long and narrowed back to Int.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpEventName: String
          _tmpEventName = _stmt.getText(_columnIndexOfEventName)
          val _tmpSessionId: String
          _tmpSessionId = _stmt.getText(_columnIndexOfSessionId)
          val _tmpDeviceId: String
          _tmpDeviceId = _stmt.getText(_columnIndexOfDeviceId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpParams: String?
          if (_stmt.isNull(_columnIndexOfParams)) {
            _tmpParams = null
          } else {
            _tmpParams = _stmt.getText(_columnIndexOfParams)
          }
          _item = AnalyticsEntity(_tmpId,_tmpEventName,_tmpSessionId,_tmpDeviceId,_tmpTimestamp,_tmpParams)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when binding or mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * The SQL is rebuilt on each call because the placeholder count depends on the list. For
   * example, ids [3, 7, 9] give "in (?,?,?)".
   */
  public override suspend fun deleteByIds(ids: List<Int>) {
    // One placeholder per id in the IN clause
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM analytics_events WHERE id in (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The index advances once per id, so the ids bind to the placeholders in list order (3, 7,
        // 9 to positions 1, 2, 3).
        var _argIndex: Int = 1
        for (_item: Int in ids) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        // A single step executes the DELETE, which returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
