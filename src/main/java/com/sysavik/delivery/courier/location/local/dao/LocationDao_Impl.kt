/*
 * Implements LocationDao over a RoomDatabase by preparing SQLite statements on connections that
 * performSuspending lends to each call. Writes go through one upsert adapter that pairs an INSERT
 * with an UPDATE keyed on id, so updateLocation replaces an existing row instead of adding a
 * duplicate. The read path binds its two arguments, resolves column indexes once, then steps
 * through the rows and builds one LocationEntity per row. The boolean arguments to
 * performSuspending mark each call as read-only or as run inside a transaction.
 */
package com.sysavik.delivery.courier.location.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.sysavik.delivery.courier.location.local.entity.LocationEntity

@Suppress("UNCHECKED_CAST", "LocalVariableName")
internal class LocationDao_Impl(
  __db: RoomDatabase,
) : LocationDao {
  /**
   * Every query and write in this class runs against this one database.
   */
  private val __db: RoomDatabase

  private val __upsertAdapterOfLocationEntity: EntityUpsertAdapter<LocationEntity>
  init {
    this.__db = __db
    // The insert is tried first, and the update runs only when the insert hits a primary-key
    // conflict on id.
    this.__upsertAdapterOfLocationEntity = EntityUpsertAdapter<LocationEntity>(object : EntityInsertAdapter<LocationEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `location` (`id`,`latitude`,`longitude`,`accuracy`,`bearing`,`speed`,`source`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LocationEntity) {
        // The Int id is widened to a Long for SQLite's INTEGER column, and the read path narrows
        // it back.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.latitude)
        statement.bindText(3, entity.longitude)
        statement.bindText(4, entity.accuracy)
        statement.bindText(5, entity.bearing)
        statement.bindText(6, entity.speed)
        statement.bindText(7, entity.source)
        statement.bindLong(8, entity.timestamp)
      }
    }, object : EntityDeleteOrUpdateAdapter<LocationEntity>() {
      // SET also rewrites id, but it gets the same value that the WHERE clause matches, so the key
      // never changes.
      protected override fun createQuery(): String = "UPDATE `location` SET `id` = ?,`latitude` = ?,`longitude` = ?,`accuracy` = ?,`bearing` = ?,`speed` = ?,`source` = ?,`timestamp` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LocationEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.latitude)
        statement.bindText(3, entity.longitude)
        statement.bindText(4, entity.accuracy)
        statement.bindText(5, entity.bearing)
        statement.bindText(6, entity.speed)
        statement.bindText(7, entity.source)
        statement.bindLong(8, entity.timestamp)
        // The ninth placeholder repeats id for the WHERE clause, so only the row with the
        // conflicting key is updated.
        statement.bindLong(9, entity.id.toLong())
      }
    })
  }

  /**
   * This is a write in a transaction, so a failed upsert leaves the table unchanged.
   */
  public override suspend fun updateLocation(entity: LocationEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfLocationEntity.upsert(_connection, entity)
  }

  public override suspend fun getListLocations(timestamp: Long, limit: Int): List<LocationEntity> {
    val _sql: String = "SELECT * FROM location WHERE timestamp >= ? ORDER BY timestamp LIMIT ?"
    // This is a read-only connection without a transaction, because a single SELECT needs no
    // grouping.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Placeholders are 1-based: 1 is the lower timestamp bound and 2 is the row cap. For
        // example, timestamp 1000 with limit 50 returns up to 50 rows whose timestamp is at least
        // 1000. A limit of 0 gives an empty list, and SQLite treats a negative limit as no cap.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, timestamp)
        _argIndex = 2
        _stmt.bindLong(_argIndex, limit.toLong())
        // The indexes are looked up once, before the loop. A missing column throws here instead of
        // producing misread rows.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfBearing: Int = getColumnIndexOrThrow(_stmt, "bearing")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<LocationEntity> = mutableListOf()
        // step returns false when no rows remain, so a query with no matches yields an empty list.
        while (_stmt.step()) {
          val _item: LocationEntity
          val _tmpId: Int
          // The id was written from an Int, so narrowing the stored Long returns the original
          // value.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpLatitude: String
          // Every column is NOT NULL, so the non-null text reads cannot receive null.
          _tmpLatitude = _stmt.getText(_columnIndexOfLatitude)
          val _tmpLongitude: String
          _tmpLongitude = _stmt.getText(_columnIndexOfLongitude)
          val _tmpAccuracy: String
          _tmpAccuracy = _stmt.getText(_columnIndexOfAccuracy)
          val _tmpBearing: String
          _tmpBearing = _stmt.getText(_columnIndexOfBearing)
          val _tmpSpeed: String
          _tmpSpeed = _stmt.getText(_columnIndexOfSpeed)
          val _tmpSource: String
          _tmpSource = _stmt.getText(_columnIndexOfSource)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = LocationEntity(_tmpId,_tmpLatitude,_tmpLongitude,_tmpAccuracy,_tmpBearing,_tmpSpeed,_tmpSource,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        // The finally block closes the statement even when binding or reading throws.
        _stmt.close()
      }
    }
  }

  /**
   * The delete runs as one write transaction, and use closes the statement after the single step.
   */
  public override suspend fun clear(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM location"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }
}
