/*
 * Implements ActionsHistoryDao on a RoomDatabase by preparing SQL on a SQLiteConnection lent by
 * performSuspending, then binding parameters and reading columns by hand. Inserts go through one
 * adapter built in init, which spreads an ActionsHistoryEntity over the twelve positional
 * parameters of an INSERT OR REPLACE. Reads map each result row back into an entity in the same
 * field order. The query runs read-only outside a transaction, while insert, update and delete run
 * writable inside one.
 */
package com.sysavik.delivery.courier.orders.core.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.sysavik.delivery.courier.orders.core.local.entity.ActionsHistoryEntity

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ActionsHistoryDao_Impl(
  __db: RoomDatabase,
) : ActionsHistoryDao {
  /**
   * Database whose connections every method borrows through performSuspending.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfActionsHistoryEntity: EntityInsertAdapter<ActionsHistoryEntity>

  init {
    this.__db = __db
    // Built once and reused by every insertAction call: createQuery gives the statement text and
    // bind fills it for each entity.
    this.__insertAdapterOfActionsHistoryEntity = object : EntityInsertAdapter<ActionsHistoryEntity>() {
      // nullif binds an id of 0 as NULL, so an entity without an id is not stored under the
      // literal key 0. A nonzero id that already exists has its row replaced because of OR
      // REPLACE. The column order here fixes bind positions 1 to 12 below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `actions_history` (`id`,`index`,`timestamp`,`route_id`,`action_code`,`operation_id`,`delivery_id`,`reason_code`,`comment`,`confirmation_code`,`location`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ActionsHistoryEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.index.toLong())
        statement.bindLong(3, entity.timestamp)
        statement.bindLong(4, entity.routeId)
        statement.bindText(5, entity.actionCode)
        statement.bindText(6, entity.operationId)
        // bindLong and bindText take non-null values, so an absent nullable field needs an
        // explicit bindNull; positions 8 to 11 repeat this pattern.
        val _tmpDeliveryId: Long? = entity.deliveryId
        if (_tmpDeliveryId == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpDeliveryId)
        }
        val _tmpReasonCode: String? = entity.reasonCode
        if (_tmpReasonCode == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpReasonCode)
        }
        val _tmpComment: String? = entity.comment
        if (_tmpComment == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpComment)
        }
        val _tmpConfirmationCode: String? = entity.confirmationCode
        if (_tmpConfirmationCode == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpConfirmationCode)
        }
        val _tmpLocation: String? = entity.location
        if (_tmpLocation == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpLocation)
        }
        // A Boolean is stored as 1 or 0, and getActionsHistory reads any nonzero value back as
        // true.
        val _tmp: Int = if (entity.synced) 1 else 0
        statement.bindLong(12, _tmp.toLong())
      }
    }
  }

  /**
   * Deletes every row for every route, not just one route's history.
   */
  public override suspend fun clear() {
    val _action: (SQLiteConnection) -> Unit = { _connection ->
      val _sql: String = "DELETE FROM actions_history"
      _connection.prepare(_sql).use { _stmt ->
        _stmt.step()
      }
    }
    return performSuspending(__db, false, true, _action)
  }

  public override suspend fun getActionsHistory(routeId: Long): List<ActionsHistoryEntity> {
    val _sql: String = """
        |
        |            SELECT * FROM actions_history
        |            WHERE route_id = ?
        |            ORDER BY `index`
        |        
        """.trimMargin()
    // Read-only and outside a transaction. A route with no rows gives an empty list, and rows come
    // back ascending by index.
    return performSuspending(__db, true, false) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, routeId)
        // Column positions are resolved by name once, before stepping, so the loop reads by
        // position; a column absent from the result makes the lookup throw rather than read the
        // wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIndex: Int = getColumnIndexOrThrow(_stmt, "index")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfRouteId: Int = getColumnIndexOrThrow(_stmt, "route_id")
        val _columnIndexOfActionCode: Int = getColumnIndexOrThrow(_stmt, "action_code")
        val _columnIndexOfOperationId: Int = getColumnIndexOrThrow(_stmt, "operation_id")
        val _columnIndexOfDeliveryId: Int = getColumnIndexOrThrow(_stmt, "delivery_id")
        val _columnIndexOfReasonCode: Int = getColumnIndexOrThrow(_stmt, "reason_code")
        val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
        val _columnIndexOfConfirmationCode: Int = getColumnIndexOrThrow(_stmt, "confirmation_code")
        val _columnIndexOfLocation: Int = getColumnIndexOrThrow(_stmt, "location")
        val _columnIndexOfSynced: Int = getColumnIndexOrThrow(_stmt, "synced")
        val _result: MutableList<ActionsHistoryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ActionsHistoryEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpIndex: Int
          // The column is read as a 64-bit value and narrowed to the entity's Int.
          _tmpIndex = _stmt.getLong(_columnIndexOfIndex).toInt()
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpRouteId: Long
          _tmpRouteId = _stmt.getLong(_columnIndexOfRouteId)
          val _tmpActionCode: String
          _tmpActionCode = _stmt.getText(_columnIndexOfActionCode)
          val _tmpOperationId: String
          _tmpOperationId = _stmt.getText(_columnIndexOfOperationId)
          // The isNull check has to come first, because getLong on a NULL column returns 0 and
          // would not tell the two apart.
          val _tmpDeliveryId: Long?
          if (_stmt.isNull(_columnIndexOfDeliveryId)) {
            _tmpDeliveryId = null
          } else {
            _tmpDeliveryId = _stmt.getLong(_columnIndexOfDeliveryId)
          }
          val _tmpReasonCode: String?
          if (_stmt.isNull(_columnIndexOfReasonCode)) {
            _tmpReasonCode = null
          } else {
            _tmpReasonCode = _stmt.getText(_columnIndexOfReasonCode)
          }
          val _tmpComment: String?
          if (_stmt.isNull(_columnIndexOfComment)) {
            _tmpComment = null
          } else {
            _tmpComment = _stmt.getText(_columnIndexOfComment)
          }
          val _tmpConfirmationCode: String?
          if (_stmt.isNull(_columnIndexOfConfirmationCode)) {
            _tmpConfirmationCode = null
          } else {
            _tmpConfirmationCode = _stmt.getText(_columnIndexOfConfirmationCode)
          }
          val _tmpLocation: String?
          if (_stmt.isNull(_columnIndexOfLocation)) {
            _tmpLocation = null
          } else {
            _tmpLocation = _stmt.getText(_columnIndexOfLocation)
          }
          val _tmpSynced: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfSynced).toInt()
          _tmpSynced = _tmp != 0
          // Arguments are positional, so their order must follow ActionsHistoryEntity's
          // constructor exactly.
          _item =
              ActionsHistoryEntity(_tmpId,_tmpIndex,_tmpTimestamp,_tmpRouteId,_tmpActionCode,_tmpOperationId,_tmpDeliveryId,_tmpReasonCode,_tmpComment,_tmpConfirmationCode,_tmpLocation,_tmpSynced)
          _result.add(_item)
        }
        _result
      }
    }
  }

  public override suspend fun insertAction(entity: ActionsHistoryEntity): Long {
    // Returns the row id from the adapter's insertAndReturnId.
    val _result: Long = performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfActionsHistoryEntity.insertAndReturnId(_connection, entity)
    }
    return _result
  }

  public override suspend fun markActionAsSynced(
    routeId: Long,
    actionCode: String,
    operationId: String,
  ) {
    // Marks every row matching route, action code and operation id, including duplicates. When
    // nothing matches, the update changes nothing and raises no error.
    val _action: (SQLiteConnection) -> Unit = { _connection ->
      val _sql: String = """
        |
        |            UPDATE actions_history
        |            SET synced = 1
        |            WHERE route_id = ? AND action_code = ? AND operation_id = ?
        |        
        """.trimMargin()
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, routeId)
        // Parameters bind in placeholder order: route id, then action code, then operation id.
        _argIndex = 2
        _stmt.bindText(_argIndex, actionCode)
        _argIndex = 3
        _stmt.bindText(_argIndex, operationId)
        _stmt.step()
      }
    }
    // Writable and inside a transaction, like clear and insertAction.
    return performSuspending(__db, false, true, _action)
  }
}
