/*
 * Implements the push-notification DAO by running SQLite statements inside performSuspending on
 * the given RoomDatabase. The upsert adapter built in init pairs an INSERT with an UPDATE keyed on
 * id. Reads map each result row to a PushNotificationsEntity, and deletes run a single statement.
 * Each method runs in its own performSuspending block, sharing only the database and the adapter.
 */
package com.sysavik.delivery.courier.communications.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.sysavik.delivery.courier.communications.local.entity.PushNotificationsEntity

@Suppress("ktlint:standard:max-line-length", "ktlint:standard:argument-list-wrapping", "ktlint:standard:string-template")
public class PushNotificationsDao_Impl(
  private val __db: RoomDatabase,
) : PushNotificationsDao {
  private val __upsertAdapterOfPushNotificationsEntity: EntityUpsertAdapter<PushNotificationsEntity>

  init {
    // Room's upsert tries the insert first and falls back to the update when the insert hits a
    // unique conflict on id, so a repeated id overwrites the timestamp instead of failing.
    this.__upsertAdapterOfPushNotificationsEntity = EntityUpsertAdapter<PushNotificationsEntity>(
        object : EntityInsertAdapter<PushNotificationsEntity>() {
          protected override fun createQuery(): String =
              "INSERT INTO `push_notifications` (`id`,`timestamp`) VALUES (?,?)"

          protected override fun bind(statement: SQLiteStatement, entity: PushNotificationsEntity) {
            statement.bindText(1, entity.id)
            statement.bindLong(2, entity.timestamp)
          }
        },
        object : EntityDeleteOrUpdateAdapter<PushNotificationsEntity>() {
          protected override fun createQuery(): String =
              "UPDATE `push_notifications` SET `id` = ?,`timestamp` = ? WHERE `id` = ?"

          // The id is bound twice, as the new value and in the WHERE clause, so the update
          // rewrites the same row; index 3 must match the third placeholder.
          protected override fun bind(statement: SQLiteStatement, entity: PushNotificationsEntity) {
            val _tmpId: String = entity.id
            statement.bindText(1, _tmpId)
            statement.bindLong(2, entity.timestamp)
            statement.bindText(3, _tmpId)
          }
        }
    )
  }

  /**
   * The flags request a writable connection inside a transaction.
   */
  public override suspend fun updateNotification(entity: PushNotificationsEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfPushNotificationsEntity.upsert(_connection, entity)
  }

  public override suspend fun getNotifications(): List<PushNotificationsEntity> {
    val _sql: String = "SELECT * FROM push_notifications"
    // This runs read-only and outside a transaction; it returns an empty list, not null, when the
    // table has no rows.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name, so the mapping does not depend on the column order of
        // SELECT *; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<PushNotificationsEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PushNotificationsEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = PushNotificationsEntity(_tmpId, _tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even if reading a row throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun clearNotifications(): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM push_notifications"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public override suspend fun removeNotificationBeforeTimestamp(timestamp: Long): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM push_notifications WHERE timestamp < ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, timestamp)
      _stmt.step()
    }
  }
}
