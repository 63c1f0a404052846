/*
 * Implements IncentivesDao by running SQL directly against the Room database held in __db. Each
 * call goes through performSuspending: the two reads run read-only without a transaction, while
 * the insert and the delete run as writes inside a transaction. Inserts go through one
 * EntityInsertAdapter built in init, whose placeholder order must match its bind calls. Reads
 * prepare a statement, find column positions by name, copy each row into an IncentiveEntity and
 * close the statement in finally. Every column except id is carried as text, so any conversion to
 * richer types happens outside this class.
 */
package com.sysavik.delivery.courier.incentives.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.sysavik.delivery.courier.incentives.local.entity.IncentiveEntity

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
class IncentivesDao_Impl(
    __db: RoomDatabase,
) : IncentivesDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfIncentiveEntity: EntityInsertAdapter<IncentiveEntity>

  init {
    this.__db = __db
    // The adapter is built once and reused by every insertIncentives call; createQuery supplies
    // the statement text and bind fills it in for one entity.
    this.__insertAdapterOfIncentiveEntity = object : EntityInsertAdapter<IncentiveEntity>() {
      // INSERT OR REPLACE makes a key clash overwrite the stored row, matching the REPLACE
      // strategy declared on the interface; the eleven column names fix the positions 1 to 11 used
      // in bind.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `incentives` (`id`,`state`,`start_date`,`end_date`,`current_amount`,`target_amount`,`bonus`,`labels`,`missed_bonus`,`status_description`,`content_src`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      // Each bind index must match the column's position in the INSERT list; shifting one would
      // store values under the wrong column.
      protected override fun bind(statement: SQLiteStatement, entity: IncentiveEntity) {
        statement.bindLong(index = 1, value = entity.id)
        statement.bindText(index = 2, value = entity.state)
        statement.bindText(index = 3, value = entity.startDate)
        statement.bindText(index = 4, value = entity.endDate)
        statement.bindText(index = 5, value = entity.currentAmount)
        statement.bindText(index = 6, value = entity.targetAmount)
        statement.bindText(index = 7, value = entity.bonus)
        statement.bindText(index = 8, value = entity.labels)
        // The three nullable fields need bindNull because bindText takes only a non-null String;
        // for example, an entity with a null missedBonus binds NULL at 9, while 10 and 11 still
        // receive their own values.
        val _tmpMissedBonus: String? = entity.missedBonus
        if (_tmpMissedBonus == null) {
          statement.bindNull(index = 9)
        } else {
          statement.bindText(index = 9, value = _tmpMissedBonus)
        }
        val _tmpStatusDescription: String? = entity.statusDescription
        if (_tmpStatusDescription == null) {
          statement.bindNull(index = 10)
        } else {
          statement.bindText(index = 10, value = _tmpStatusDescription)
        }
        val _tmpContentSrc: String? = entity.contentSrc
        if (_tmpContentSrc == null) {
          statement.bindNull(index = 11)
        } else {
          statement.bindText(index = 11, value = _tmpContentSrc)
        }
      }
    }
  }

  /**
   * The adapter binds and runs the INSERT for each entity in the list within one write
   * transaction, so a failure part way through rolls back the whole batch; an empty list writes
   * nothing.
   */
  public override suspend fun insertIncentives(incentives: List<IncentiveEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfIncentiveEntity.insert(_connection, incentives)
  }

  public override suspend fun getIncentiveById(id: Long): IncentiveEntity? {
    // trimMargin strips everything up to each '|' and drops the blank first and last lines, so the
    // query keeps only extra whitespace, which SQLite ignores.
    val _sql: String = """
        |
        |            SELECT * FROM incentives
        |            WHERE id = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The statement is closed in finally, so it is released even when binding, a column lookup
      // or a read throws.
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(index = _argIndex, value = id)
        // Column positions are found by name once before any row is read, so the code does not
        // depend on the table's column order; a missing column throws before reading starts.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "start_date")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "end_date")
        val _columnIndexOfCurrentAmount: Int = getColumnIndexOrThrow(_stmt, "current_amount")
        val _columnIndexOfTargetAmount: Int = getColumnIndexOrThrow(_stmt, "target_amount")
        val _columnIndexOfBonus: Int = getColumnIndexOrThrow(_stmt, "bonus")
        val _columnIndexOfLabels: Int = getColumnIndexOrThrow(_stmt, "labels")
        val _columnIndexOfMissedBonus: Int = getColumnIndexOrThrow(_stmt, "missed_bonus")
        val _columnIndexOfStatusDescription: Int = getColumnIndexOrThrow(_stmt, "status_description")
        val _columnIndexOfContentSrc: Int = getColumnIndexOrThrow(_stmt, "content_src")
        val _result: IncentiveEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(index = _columnIndexOfId)
          val _tmpState: String
          _tmpState = _stmt.getText(index = _columnIndexOfState)
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(index = _columnIndexOfStartDate)
          val _tmpEndDate: String
          _tmpEndDate = _stmt.getText(index = _columnIndexOfEndDate)
          val _tmpCurrentAmount: String
          _tmpCurrentAmount = _stmt.getText(index = _columnIndexOfCurrentAmount)
          val _tmpTargetAmount: String
          _tmpTargetAmount = _stmt.getText(index = _columnIndexOfTargetAmount)
          val _tmpBonus: String
          _tmpBonus = _stmt.getText(index = _columnIndexOfBonus)
          val _tmpLabels: String
          _tmpLabels = _stmt.getText(index = _columnIndexOfLabels)
          val _tmpMissedBonus: String?
          if (_stmt.isNull(index = _columnIndexOfMissedBonus)) {
            _tmpMissedBonus = null
          } else {
            _tmpMissedBonus = _stmt.getText(index = _columnIndexOfMissedBonus)
          }
          val _tmpStatusDescription: String?
          if (_stmt.isNull(index = _columnIndexOfStatusDescription)) {
            _tmpStatusDescription = null
          } else {
            _tmpStatusDescription = _stmt.getText(index = _columnIndexOfStatusDescription)
          }
          val _tmpContentSrc: String?
          if (_stmt.isNull(index = _columnIndexOfContentSrc)) {
            _tmpContentSrc = null
          } else {
            _tmpContentSrc = _stmt.getText(index = _columnIndexOfContentSrc)
          }
          _result =
              IncentiveEntity(_tmpId, _tmpState, _tmpStartDate, _tmpEndDate, _tmpCurrentAmount, _tmpTargetAmount, _tmpBonus, _tmpLabels, _tmpMissedBonus, _tmpStatusDescription, _tmpContentSrc)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every stored row as an entity, reading one row per step; three rows give a
   * three-element list, and an empty table gives an empty list.
   */
  public override suspend fun getIncentives(): List<IncentiveEntity> {
    val _sql: String = "SELECT * FROM incentives"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfState: Int = getColumnIndexOrThrow(_stmt, "state")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "start_date")
        val _columnIndexOfEndDate: Int = getColumnIndexOrThrow(_stmt, "end_date")
        val _columnIndexOfCurrentAmount: Int = getColumnIndexOrThrow(_stmt, "current_amount")
        val _columnIndexOfTargetAmount: Int = getColumnIndexOrThrow(_stmt, "target_amount")
        val _columnIndexOfBonus: Int = getColumnIndexOrThrow(_stmt, "bonus")
        val _columnIndexOfLabels: Int = getColumnIndexOrThrow(_stmt, "labels")
        val _columnIndexOfMissedBonus: Int = getColumnIndexOrThrow(_stmt, "missed_bonus")
        val _columnIndexOfStatusDescription: Int = getColumnIndexOrThrow(_stmt, "status_description")
        val _columnIndexOfContentSrc: Int = getColumnIndexOrThrow(_stmt, "content_src")
        // Rows are appended in the order SQLite returns them; the query has no ORDER BY, so that
        // order is not fixed.
        val _result: MutableList<IncentiveEntity> = mutableListOf()
        // step() moves to the next row on each call and returns false after the last one, which
        // ends the loop.
        while (_stmt.step()) {
          val _item: IncentiveEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(index = _columnIndexOfId)
          val _tmpState: String
          _tmpState = _stmt.getText(index = _columnIndexOfState)
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(index = _columnIndexOfStartDate)
          val _tmpEndDate: String
          _tmpEndDate = _stmt.getText(index = _columnIndexOfEndDate)
          val _tmpCurrentAmount: String
          _tmpCurrentAmount = _stmt.getText(index = _columnIndexOfCurrentAmount)
          val _tmpTargetAmount: String
          _tmpTargetAmount = _stmt.getText(index = _columnIndexOfTargetAmount)
          val _tmpBonus: String
          _tmpBonus = _stmt.getText(index = _columnIndexOfBonus)
          val _tmpLabels: String
          _tmpLabels = _stmt.getText(index = _columnIndexOfLabels)
          val _tmpMissedBonus: String?
          if (_stmt.isNull(index = _columnIndexOfMissedBonus)) {
            _tmpMissedBonus = null
          } else {
            _tmpMissedBonus = _stmt.getText(index = _columnIndexOfMissedBonus)
          }
          val _tmpStatusDescription: String?
          if (_stmt.isNull(index = _columnIndexOfStatusDescription)) {
            _tmpStatusDescription = null
          } else {
            _tmpStatusDescription = _stmt.getText(index = _columnIndexOfStatusDescription)
          }
          val _tmpContentSrc: String?
          if (_stmt.isNull(index = _columnIndexOfContentSrc)) {
            _tmpContentSrc = null
          } else {
            _tmpContentSrc = _stmt.getText(index = _columnIndexOfContentSrc)
          }
          _item =
              IncentiveEntity(_tmpId, _tmpState, _tmpStartDate, _tmpEndDate, _tmpCurrentAmount, _tmpTargetAmount, _tmpBonus, _tmpLabels, _tmpMissedBonus, _tmpStatusDescription, _tmpContentSrc)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row in one write transaction; the single step() runs the DELETE, and its Boolean
   * result is not used.
   */
  public override suspend fun clear() {
    val _sql: String = "DELETE FROM incentives"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }
}
