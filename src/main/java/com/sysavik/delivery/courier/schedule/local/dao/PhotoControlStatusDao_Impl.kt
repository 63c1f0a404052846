/*
 * Stores and reads photo-control status rows in the `photo_control` SQLite table through Room,
 * implementing PhotoControlStatusDao. Writes go through three adapters, each pairing one SQL
 * statement with a bind step: an insert-or-replace of whole entities, a delete keyed by type plus
 * shift id, and a delete keyed by shift id alone. Reads prepare a SELECT, bind arguments by
 * position, look up column indexes by name and map each row into a PhotoControlStatusEntity,
 * closing the statement in a finally block. The update methods run the interface's own bodies
 * inside a transaction, and one query is exposed as a Flow that re-runs whenever the table
 * changes.
 */
package com.sysavik.delivery.courier.schedule.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.sysavik.delivery.courier.schedule.local.entity.PhotoControlStatusEntity
import com.sysavik.delivery.courier.schedule.local.model.PhotoControlPartData
import com.sysavik.delivery.courier.schedule.local.model.PhotoControlShiftId

import kotlinx.coroutines.flow.Flow

/**
 * NAME_SHADOWING is suppressed because the constructor parameter and the property are both called
 * `__db`.
 */
@Suppress("UNCHECKED_CAST", "NAME_SHADOWING", "ConstPropertyName")
public class PhotoControlStatusDao_Impl(
  __db: RoomDatabase,
) : PhotoControlStatusDao {
  /**
   * The database that every query, adapter call and Flow in this class runs against; it is
   * assigned once in init and, being a val, never changes afterwards.
   */
  private val __db: RoomDatabase

  init {
    // `this.` is required here because the constructor parameter shadows the property of the same
    // name; without it the parameter would be assigned to itself.
    this.__db = __db
  }

  /**
   * Turns one PhotoControlStatusEntity into one row; it is used only by insertPhotoControlStatus.
   */
  private val __insertAdapterOfPhotoControlStatusEntity: EntityInsertAdapter<PhotoControlStatusEntity> =
      object : EntityInsertAdapter<PhotoControlStatusEntity>() {
    // With OR REPLACE, a row that conflicts with an existing row on a primary key or unique
    // constraint replaces that row instead of failing the insert, so inserting the same entity
    // twice leaves one row.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `photo_control` (`id`,`type`,`validation_status`,`validation_error`,`upload_status`,`uri`,`shift_id`,`upload_timestamp`) VALUES (?,?,?,?,?,?,?,?)"

    // Placeholders are 1-based and are bound in the order of the column list in createQuery. Each
    // nullable field gets an explicit bindNull. For example, an entity with uri = null and shiftId
    // = 12 binds NULL at 6 and 12 at 7.
    protected override fun bind(statement: SQLiteStatement, entity: PhotoControlStatusEntity) {
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.type)
      statement.bindText(3, entity.validationStatus)
      val _tmpValidationError: String? = entity.validationError
      if (_tmpValidationError == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpValidationError)
      }
      statement.bindText(5, entity.uploadStatus)
      val _tmpUri: String? = entity.uri
      if (_tmpUri == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpUri)
      }
      val _tmpShiftId: Long? = entity.shiftId
      if (_tmpShiftId == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmpShiftId)
      }
      val _tmpUploadTimestamp: Long? = entity.uploadTimestamp
      if (_tmpUploadTimestamp == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpUploadTimestamp)
      }
    }
  }

  /**
   * Deletes by the (type, shiftId) pair carried in each PhotoControlPartData; it is used only by
   * deleteByTypeAndShiftId.
   */
  private val __deleteAdapterOfPhotoControlPartDataAsPhotoControlStatusEntity:
      EntityDeleteOrUpdateAdapter<PhotoControlPartData> = object :
      EntityDeleteOrUpdateAdapter<PhotoControlPartData>() {
    protected override fun createQuery(): String = "DELETE FROM `photo_control` WHERE `type` = ? AND `shift_id` = ?"

    // Binds type to the first placeholder and shiftId to the second, matching their order in the
    // WHERE clause; a null shiftId is bound as NULL.
    protected override fun bind(statement: SQLiteStatement, `value`: PhotoControlPartData) {
      statement.bindText(1, `value`.type)
      val _tmpShiftId: Long? = `value`.shiftId
      if (_tmpShiftId == null) {
        statement.bindNull(2)
      } else {
        statement.bindLong(2, _tmpShiftId)
      }
    }
  }

  private val __deleteAdapterOfPhotoControlShiftIdAsPhotoControlStatusEntity: EntityDeleteOrUpdateAdapter<PhotoControlShiftId> =
      object : EntityDeleteOrUpdateAdapter<PhotoControlShiftId>() {
    protected override fun createQuery(): String = "DELETE FROM `photo_control` WHERE `shift_id` = ?"

    // shiftId is bound with bindLong and has no null branch, unlike the nullable shiftId in
    // PhotoControlPartData.
    protected override fun bind(statement: SQLiteStatement, `value`: PhotoControlShiftId) {
      statement.bindLong(1, `value`.shiftId)
    }
  }

  /**
   * The flags passed to performSuspending are isReadOnly = false and inTransaction = true, so the
   * insert runs on a writable connection inside a transaction.
   */
  public override suspend fun insertPhotoControlStatus(photoControl: PhotoControlStatusEntity): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfPhotoControlStatusEntity.insert(_connection, photoControl)
      }

  /**
   * handleMultiple runs the DELETE once for each array element. Because of the inTransaction flag,
   * those runs share a single transaction. An empty array runs no statement. The count of affected
   * rows is discarded, since the method returns Unit.
   */
  public override suspend fun deleteByTypeAndShiftId(type: Array<PhotoControlPartData>): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfPhotoControlPartDataAsPhotoControlStatusEntity.handleMultiple(_connection, type)
      }

  /**
   * Passing [PhotoControlShiftId(5), PhotoControlShiftId(7)] executes the DELETE twice, binding 5
   * and then 7, inside one transaction.
   */
  public override suspend fun deleteByShiftId(shiftId: Array<PhotoControlShiftId>): Unit = performSuspending(__db, false, true) { _connection ->
        __deleteAdapterOfPhotoControlShiftIdAsPhotoControlStatusEntity.handleMultiple(_connection,
            shiftId)
      }

  // The update methods run the interface's default implementations inside a transaction.
  public override suspend fun updateUploadStatus(
    type: String,
    shiftId: Long?,
    uploadStatus: String,
  ): Unit = performInTransactionSuspending(__db) {
        super@PhotoControlStatusDao_Impl.updateUploadStatus(type, shiftId, uploadStatus)
      }

  /**
   * Calls the five-argument default, which also receives uri and uploadTimestamp. Whatever
   * statements that default runs commit or roll back together.
   */
  public override suspend fun updateUploadStatus(
    type: String,
    shiftId: Long?,
    uri: String,
    uploadStatus: String,
    uploadTimestamp: Long?,
  ): Unit = performInTransactionSuspending(__db) {
        super@PhotoControlStatusDao_Impl.updateUploadStatus(type, shiftId, uri, uploadStatus, uploadTimestamp)
      }

  /**
   * uri comes first here, before type and shiftId. The other update methods take type first, so
   * callers must pass arguments by position with care.
   */
  public override suspend fun updateUri(
    uri: String,
    type: String,
    shiftId: Long?,
  ): Unit = performInTransactionSuspending(__db) {
        super@PhotoControlStatusDao_Impl.updateUri(uri, type, shiftId)
      }

  /**
   * error is nullable, so a validation status can be written with no error text.
   */
  public override suspend fun updateValidationStatus(
    type: String,
    shiftId: Long?,
    validationStatus: String,
    error: String?,
  ): Unit = performInTransactionSuspending(__db) {
        super@PhotoControlStatusDao_Impl.updateValidationStatus(type, shiftId, validationStatus, error)
      }

  public override fun subscribeOnStatusesTransaction(shiftId: Long?): Flow<List<PhotoControlStatusEntity>> {
    // The SQL text is the same as in getStatusByShiftId, but shiftId is nullable here and is bound
    // as NULL when absent.
    val _sql: String = "SELECT * FROM photo_control WHERE shift_id = ?"
    // createFlow watches the table names listed in the array. Each time Room marks `photo_control`
    // as changed, the block runs again on a fresh connection and emits a newly built list. Passing
    // false for inTransaction means each run does not open a transaction.
    return createFlow(__db, false, arrayOf("photo_control")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The statement is prepared anew on each run of the block, so the argument is bound again
        // each time.
        if (shiftId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, shiftId)
        }
        // Columns are found by name, so the mapping does not depend on the column order that
        // SELECT * returns. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfValidationStatus: Int = getColumnIndexOrThrow(_stmt, "validation_status")
        val _columnIndexOfValidationError: Int = getColumnIndexOrThrow(_stmt, "validation_error")
        val _columnIndexOfUploadStatus: Int = getColumnIndexOrThrow(_stmt, "upload_status")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shift_id")
        val _columnIndexOfUploadTimestamp: Int = getColumnIndexOrThrow(_stmt, "upload_timestamp")
        val _result: MutableList<PhotoControlStatusEntity> = mutableListOf()
        // step() returns false once the rows are exhausted. When no row matches, the loop never
        // runs and an empty list is emitted.
        while (_stmt.step()) {
          val _item: PhotoControlStatusEntity
          val _tmpId: String
          // id, type, validation_status and upload_status are read without a null check, so these
          // columns are expected to hold text in every row.
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpValidationStatus: String
          _tmpValidationStatus = _stmt.getText(_columnIndexOfValidationStatus)
          val _tmpValidationError: String?
          if (_stmt.isNull(_columnIndexOfValidationError)) {
            _tmpValidationError = null
          } else {
            _tmpValidationError = _stmt.getText(_columnIndexOfValidationError)
          }
          val _tmpUploadStatus: String
          _tmpUploadStatus = _stmt.getText(_columnIndexOfUploadStatus)
          val _tmpUri: String?
          if (_stmt.isNull(_columnIndexOfUri)) {
            _tmpUri = null
          } else {
            _tmpUri = _stmt.getText(_columnIndexOfUri)
          }
          val _tmpShiftId: Long?
          if (_stmt.isNull(_columnIndexOfShiftId)) {
            _tmpShiftId = null
          } else {
            _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          }
          val _tmpUploadTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfUploadTimestamp)) {
            _tmpUploadTimestamp = null
          } else {
            _tmpUploadTimestamp = _stmt.getLong(_columnIndexOfUploadTimestamp)
          }
          _item = PhotoControlStatusEntity(_tmpId,_tmpType,_tmpValidationStatus,_tmpValidationError,_tmpUploadStatus,_tmpUri,_tmpShiftId,_tmpUploadTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding, a column lookup or
        // row mapping throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getStatusByShiftId(shiftId: Long): List<PhotoControlStatusEntity> {
    val _sql: String = "SELECT * FROM photo_control WHERE shift_id = ?"
    // The flags passed to performSuspending are isReadOnly = true and inTransaction = false. This
    // is a single read on a read-only connection with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // shiftId is non-null in this method, so it is always bound with bindLong.
        _stmt.bindLong(_argIndex, shiftId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfValidationStatus: Int = getColumnIndexOrThrow(_stmt, "validation_status")
        val _columnIndexOfValidationError: Int = getColumnIndexOrThrow(_stmt, "validation_error")
        val _columnIndexOfUploadStatus: Int = getColumnIndexOrThrow(_stmt, "upload_status")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shift_id")
        val _columnIndexOfUploadTimestamp: Int = getColumnIndexOrThrow(_stmt, "upload_timestamp")
        val _result: MutableList<PhotoControlStatusEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: PhotoControlStatusEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpValidationStatus: String
          _tmpValidationStatus = _stmt.getText(_columnIndexOfValidationStatus)
          val _tmpValidationError: String?
          if (_stmt.isNull(_columnIndexOfValidationError)) {
            _tmpValidationError = null
          } else {
            _tmpValidationError = _stmt.getText(_columnIndexOfValidationError)
          }
          val _tmpUploadStatus: String
          _tmpUploadStatus = _stmt.getText(_columnIndexOfUploadStatus)
          val _tmpUri: String?
          if (_stmt.isNull(_columnIndexOfUri)) {
            _tmpUri = null
          } else {
            _tmpUri = _stmt.getText(_columnIndexOfUri)
          }
          val _tmpShiftId: Long?
          if (_stmt.isNull(_columnIndexOfShiftId)) {
            _tmpShiftId = null
          } else {
            _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          }
          val _tmpUploadTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfUploadTimestamp)) {
            _tmpUploadTimestamp = null
          } else {
            _tmpUploadTimestamp = _stmt.getLong(_columnIndexOfUploadTimestamp)
          }
          _item = PhotoControlStatusEntity(_tmpId,_tmpType,_tmpValidationStatus,_tmpValidationError,_tmpUploadStatus,_tmpUri,_tmpShiftId,_tmpUploadTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one entity or null, even though the WHERE clause alone does not limit the result to
   * one row.
   */
  public override suspend fun getStatusByTypeAndShiftId(type: String, shiftId: Long?): PhotoControlStatusEntity? {
    val _sql: String = "SELECT * FROM photo_control WHERE type = ? AND shift_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The arguments are bound in the order of the WHERE clause: type at 1, shiftId at 2.
        _stmt.bindText(_argIndex, type)
        _argIndex = 2
        if (shiftId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, shiftId)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfValidationStatus: Int = getColumnIndexOrThrow(_stmt, "validation_status")
        val _columnIndexOfValidationError: Int = getColumnIndexOrThrow(_stmt, "validation_error")
        val _columnIndexOfUploadStatus: Int = getColumnIndexOrThrow(_stmt, "upload_status")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shift_id")
        val _columnIndexOfUploadTimestamp: Int = getColumnIndexOrThrow(_stmt, "upload_timestamp")
        val _result: PhotoControlStatusEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpValidationStatus: String
          _tmpValidationStatus = _stmt.getText(_columnIndexOfValidationStatus)
          val _tmpValidationError: String?
          if (_stmt.isNull(_columnIndexOfValidationError)) {
            _tmpValidationError = null
          } else {
            _tmpValidationError = _stmt.getText(_columnIndexOfValidationError)
          }
          val _tmpUploadStatus: String
          _tmpUploadStatus = _stmt.getText(_columnIndexOfUploadStatus)
          val _tmpUri: String?
          if (_stmt.isNull(_columnIndexOfUri)) {
            _tmpUri = null
          } else {
            _tmpUri = _stmt.getText(_columnIndexOfUri)
          }
          val _tmpShiftId: Long?
          if (_stmt.isNull(_columnIndexOfShiftId)) {
            _tmpShiftId = null
          } else {
            _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          }
          val _tmpUploadTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfUploadTimestamp)) {
            _tmpUploadTimestamp = null
          } else {
            _tmpUploadTimestamp = _stmt.getLong(_columnIndexOfUploadTimestamp)
          }
          _result = PhotoControlStatusEntity(_tmpId,_tmpType,_tmpValidationStatus,_tmpValidationError,_tmpUploadStatus,_tmpUri,_tmpShiftId,_tmpUploadTimestamp)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getStatusByTypeShiftIdUri(
    type: String,
    shiftId: Long?,
    uri: String,
  ): List<PhotoControlStatusEntity> {
    // The placeholder order in this SQL is type, uri, shift_id, which differs from the parameter
    // order type, shiftId, uri.
    val _sql: String = "SELECT * FROM photo_control WHERE type = ? AND uri = ? AND shift_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Arguments are bound by placeholder position, not parameter position. A call of
        // getStatusByTypeShiftIdUri("a", 3, "u") binds "a" at 1, "u" at 2 and 3 at 3.
        _stmt.bindText(_argIndex, type)
        _argIndex = 2
        _stmt.bindText(_argIndex, uri)
        _argIndex = 3
        if (shiftId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, shiftId)
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfValidationStatus: Int = getColumnIndexOrThrow(_stmt, "validation_status")
        val _columnIndexOfValidationError: Int = getColumnIndexOrThrow(_stmt, "validation_error")
        val _columnIndexOfUploadStatus: Int = getColumnIndexOrThrow(_stmt, "upload_status")
        val _columnIndexOfUri: Int = getColumnIndexOrThrow(_stmt, "uri")
        val _columnIndexOfShiftId: Int = getColumnIndexOrThrow(_stmt, "shift_id")
        val _columnIndexOfUploadTimestamp: Int = getColumnIndexOrThrow(_stmt, "upload_timestamp")
        val _result: MutableList<PhotoControlStatusEntity> = mutableListOf()
        // Every row that matches all three conditions is collected, so the result can hold several
        // entities or be empty.
        while (_stmt.step()) {
          val _item: PhotoControlStatusEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpValidationStatus: String
          _tmpValidationStatus = _stmt.getText(_columnIndexOfValidationStatus)
          val _tmpValidationError: String?
          if (_stmt.isNull(_columnIndexOfValidationError)) {
            _tmpValidationError = null
          } else {
            _tmpValidationError = _stmt.getText(_columnIndexOfValidationError)
          }
          val _tmpUploadStatus: String
          _tmpUploadStatus = _stmt.getText(_columnIndexOfUploadStatus)
          val _tmpUri: String?
          if (_stmt.isNull(_columnIndexOfUri)) {
            _tmpUri = null
          } else {
            _tmpUri = _stmt.getText(_columnIndexOfUri)
          }
          val _tmpShiftId: Long?
          if (_stmt.isNull(_columnIndexOfShiftId)) {
            _tmpShiftId = null
          } else {
            _tmpShiftId = _stmt.getLong(_columnIndexOfShiftId)
          }
          val _tmpUploadTimestamp: Long?
          if (_stmt.isNull(_columnIndexOfUploadTimestamp)) {
            _tmpUploadTimestamp = null
          } else {
            _tmpUploadTimestamp = _stmt.getLong(_columnIndexOfUploadTimestamp)
          }
          _item =
              PhotoControlStatusEntity(_tmpId,_tmpType,_tmpValidationStatus,_tmpValidationError,_tmpUploadStatus,_tmpUri,_tmpShiftId,_tmpUploadTimestamp)
          _result.add(_item)
        }
        // The list is returned from inside try, so the finally block has closed the statement
        // before the list reaches the caller.
        _result
      } finally {
        _stmt.close()
      }
    }
  }
}
