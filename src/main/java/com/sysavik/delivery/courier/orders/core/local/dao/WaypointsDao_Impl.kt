/*
 * Stores and reads delivery waypoints, their operations, the details records looked up by
 * operation id and status, and the JSON action rows attached to those details, all through one
 * RoomDatabase. Writes pass an entity to one of four insert adapters, which bind its fields to an
 * INSERT OR REPLACE statement run by performSuspending. Reads prepare a statement, find column
 * indexes by name, step through the rows and build entities, then close the statement in a finally
 * block. The details reads scan their rows twice: first to collect detail ids, then, after the
 * private relationship loader has filled an action list for each id, to build the combined result.
 * The Flow variants run the same queries and run them again whenever one of their listed tables
 * changes.
 */
package com.sysavik.delivery.courier.orders.core.local.dao

import androidx.collection.LongSparseArray
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsActionEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationDetailsEntity
import com.sysavik.delivery.courier.orders.core.local.entity.WaypointOperationEntity
import com.sysavik.delivery.courier.orders.core.local.model.WaypointOperationDetailsWithActions
import kotlinx.coroutines.flow.Flow

/**
 * Holds only the database handle and four adapter objects, so calls share no mutable state of
 * their own. Each method that prepares a statement closes it in a finally block, so no statement
 * outlives the call that opened it, even when reading a row throws.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:chain-method-continuation", "ktlint:standard:filename")
internal class WaypointsDao_Impl(
    private val __db: RoomDatabase,
) : WaypointsDao {
    /**
     * Binds a waypoint to five parameters in the order of the column list. The id goes through
     * nullif(?, 0), so an entity whose id is 0 reaches the table as NULL, not as 0, while any
     * other id is written as given. Under OR REPLACE, an existing row that clashes with the new
     * one on a unique key is deleted and the new row takes its place. Example: id 7 replaces the
     * stored row 7, and id 0 is sent as NULL.
     */
    private val __insertAdapterOfWaypointEntity = object : EntityInsertAdapter<WaypointEntity>() {
            protected override fun createQuery(): String {
                return "INSERT OR REPLACE INTO `waypoints` (`id`,`serial_number`,`name`,`type`,`format`) VALUES (nullif(?, 0),?,?,?,?)"
            }

            protected override fun bind(statement: SQLiteStatement, entity: WaypointEntity) {
                statement.bindLong(1, entity.id)
                // serialNumber is an Int widened to Long for binding; the reads below narrow it
                // back with toInt.
                statement.bindLong(2, entity.serialNumber.toLong())
                statement.bindText(3, entity.name)
                statement.bindText(4, entity.type)
                statement.bindText(5, entity.format)
            }
        }

    /**
     * Operations are keyed by a text id, so this query has no nullif wrapper and the id is stored
     * exactly as given. A second insert with a clashing unique key replaces the earlier row rather
     * than failing. The parameters follow the column list: id, status, waypoint_id, then
     * serial_number.
     */
    private val __insertAdapterOfWaypointOperationEntity = object : EntityInsertAdapter<WaypointOperationEntity>() {
            protected override fun createQuery(): String {
                return "INSERT OR REPLACE INTO `waypoint_operations` (`id`,`status`,`waypoint_id`,`serial_number`) VALUES (?,?,?,?)"
            }

            protected override fun bind(statement: SQLiteStatement, entity: WaypointOperationEntity) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.status)
                statement.bindLong(3, entity.waypointId)
                statement.bindLong(4, entity.serialNumber.toLong())
            }
        }

    /**
     * Binds nineteen parameters whose positions must line up one to one with the column list in
     * createQuery; inserting or dropping a column means renumbering every bind index after it. The
     * id gets the same nullif(?, 0) treatment as waypoints.
     */
    private val __insertAdapterOfWaypointOperationDetailsEntity =
        object : EntityInsertAdapter<WaypointOperationDetailsEntity>() {
            protected override fun createQuery(): String {
                return "INSERT OR REPLACE INTO `waypoint_operation_details` (`id`,`operation_id`,`operation_status`,`is_finished`,`delivery_id`,`number`,`label`,`header_label`,`comment`,`address`,`contact`,`timer`,`notice`,`pickup_code`,`call_available`,`call_available_now`,`call_blocking_reason_text`,`surge_factor`,`packet_count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            }

            protected override fun bind(statement: SQLiteStatement, entity: WaypointOperationDetailsEntity) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.operationId)
                statement.bindText(3, entity.operationStatus)
                // Booleans are stored as 1 or 0; the reads map any nonzero value back to true.
                val _tmp: Int = if (entity.isFinished) 1 else 0
                statement.bindLong(4, _tmp.toLong())
                // A nullable field is bound with bindNull when it is absent, so the column holds
                // SQL NULL. The reads test isNull before getLong or getText because getLong on a
                // NULL column yields 0, which would turn a missing delivery id into 0.
                val _tmpDeliveryId: Long? = entity.deliveryId
                if (_tmpDeliveryId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmpDeliveryId)
                }
                val _tmpNumber: String? = entity.number
                if (_tmpNumber == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpNumber)
                }
                val _tmpLabel: String? = entity.label
                if (_tmpLabel == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpLabel)
                }
                val _tmpHeaderLabel: String? = entity.headerLabel
                if (_tmpHeaderLabel == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpHeaderLabel)
                }
                val _tmpComment: String? = entity.comment
                if (_tmpComment == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, _tmpComment)
                }
                val _tmpAddress: String? = entity.address
                if (_tmpAddress == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpAddress)
                }
                val _tmpContact: String? = entity.contact
                if (_tmpContact == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, _tmpContact)
                }
                val _tmpTimer: String? = entity.timer
                if (_tmpTimer == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindText(12, _tmpTimer)
                }
                val _tmpNotice: String? = entity.notice
                if (_tmpNotice == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, _tmpNotice)
                }
                val _tmpPickupCode: String? = entity.pickupCode
                if (_tmpPickupCode == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, _tmpPickupCode)
                }
                val _tmp_1: Int = if (entity.callAvailable) 1 else 0
                statement.bindLong(15, _tmp_1.toLong())
                val _tmp_2: Int = if (entity.callAvailableNow) 1 else 0
                statement.bindLong(16, _tmp_2.toLong())
                // The field callDisableCause is bound into call_blocking_reason_text and surge
                // into surge_factor. Here the link runs by position in the column list; the reads
                // find these columns by name. Renaming one side means updating both places.
                val _tmpCallDisableCause: String? = entity.callDisableCause
                if (_tmpCallDisableCause == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, _tmpCallDisableCause)
                }
                val _tmpSurge: String? = entity.surge
                if (_tmpSurge == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindText(18, _tmpSurge)
                }
                // packetCount is an optional Int, widened to Long only when present.
                val _tmpPacketCount: Int? = entity.packetCount
                if (_tmpPacketCount == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindLong(19, _tmpPacketCount.toLong())
                }
            }
        }

    /**
     * Each action row holds the id of the details row it belongs to and a raw JSON string, which
     * is stored without parsing. Its id uses the same nullif(?, 0) rule as the other auto-id
     * tables.
     */
    private val __insertAdapterOfWaypointOperationDetailsActionEntity =
        object : EntityInsertAdapter<WaypointOperationDetailsActionEntity>() {
            protected override fun createQuery(): String {
                return "INSERT OR REPLACE INTO `waypoint_operation_details_actions` (`id`,`details_id`,`jsonSrc`) VALUES (nullif(?, 0),?,?)"
            }

            protected override fun bind(statement: SQLiteStatement, entity: WaypointOperationDetailsActionEntity) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.detailsId)
                statement.bindText(3, entity.jsonSrc)
            }
        }

    /**
     * The flags false, true make this a write inside a transaction. insertAndReturnId gives back
     * the row id of the inserted row; for an entity sent with id 0, that is the id SQLite
     * assigned.
     */
    public override suspend fun insertWaypoint(entity: WaypointEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfWaypointEntity.insertAndReturnId(_connection, entity)
        }

    /**
     * Same write path, but the row id is not returned, since an operation is identified by the
     * text id it already carries.
     */
    public override suspend fun insertOperation(entity: WaypointOperationEntity): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfWaypointOperationEntity.insert(_connection, entity)
        }

    /**
     * Returns the row id of the new details row. The relationship loader finds actions by matching
     * details_id against details ids, so an action is returned with these details only if its
     * detailsId equals this value.
     */
    public override suspend fun insertOperationDetails(entity: WaypointOperationDetailsEntity): Long =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfWaypointOperationDetailsEntity.insertAndReturnId(_connection, entity)
        }

    /**
     * Inserts a single action per call, each in its own transaction, so storing many actions takes
     * one call and one transaction per row.
     */
    public override suspend fun insertOperationDetailsActions(entity: WaypointOperationDetailsActionEntity): Unit =
        performSuspending(__db, false, true) { _connection ->
            __insertAdapterOfWaypointOperationDetailsActionEntity.insert(_connection, entity)
        }

    /**
     * Runs the interface's own getWaypoints body inside one transaction, so every database access
     * that body makes happens within that single transaction.
     */
    public override suspend fun getWaypoints() = performInTransactionSuspending(__db) {
            super@WaypointsDao_Impl.getWaypoints()
        }

    /**
     * Runs the interface body for the status update inside one transaction; if the body throws,
     * the transaction is rolled back and none of its writes are kept.
     */
    public override suspend fun updateWaypointOperationStatus(operationId: String, status: String): Unit =
        performInTransactionSuspending(__db) {
            super@WaypointsDao_Impl.updateWaypointOperationStatus(operationId, status)
        }

    /**
     * Runs the interface body for clear inside one transaction, with the same all-or-nothing
     * outcome.
     */
    public override suspend fun clear(): Unit = performInTransactionSuspending(__db) {
            super@WaypointsDao_Impl.clear()
        }

    /**
     * Returns every waypoint in ascending serial_number order; an empty table gives an empty list.
     * Rows that share a serial_number come back in an order the query does not fix.
     */
    public override suspend fun getSortedWaypoints(): List<WaypointEntity> {
        val _sql: String = "\n" +
                "            SELECT * FROM waypoints\n" +
                "            ORDER BY serial_number\n" +
                "        "
        // The flags true, false ask for a read-only connection with no transaction around this
        // single query.
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // getColumnIndexOrThrow throws when a name is missing from the SELECT * result, so
                // a renamed column fails here instead of reading the wrong data.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSerialNumber: Int = getColumnIndexOrThrow(_stmt, "serial_number")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
                val _result: MutableList<WaypointEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: WaypointEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpSerialNumber: Int
                    // The stored Long is narrowed to Int with toInt, mirroring the widening done
                    // on insert.
                    _tmpSerialNumber = _stmt.getLong(_columnIndexOfSerialNumber).toInt()
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpFormat: String
                    _tmpFormat = _stmt.getText(_columnIndexOfFormat)
                    _item = WaypointEntity(_tmpId,_tmpSerialNumber,_tmpName,_tmpType,_tmpFormat)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Flow form of getSortedWaypoints. createFlow runs the block when the Flow is collected and
     * again after each change to the waypoints table, emitting a new list each time. Changes that
     * touch only other tables do not trigger a new emission.
     */
    public override fun getSortedWaypointsFlow(): Flow<List<WaypointEntity>> {
        val _sql: String = "\n" +
                "            SELECT * FROM waypoints\n" +
                "            ORDER BY serial_number\n" +
                "        "
        // False here means the query runs without a surrounding transaction, since it reads a
        // single table in one statement.
        return createFlow(__db, false, arrayOf("waypoints")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSerialNumber: Int = getColumnIndexOrThrow(_stmt, "serial_number")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
                val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
                val _result: MutableList<WaypointEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: WaypointEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpSerialNumber: Int
                    _tmpSerialNumber = _stmt.getLong(_columnIndexOfSerialNumber).toInt()
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpType: String
                    _tmpType = _stmt.getText(_columnIndexOfType)
                    val _tmpFormat: String
                    _tmpFormat = _stmt.getText(_columnIndexOfFormat)
                    _item = WaypointEntity(_tmpId,_tmpSerialNumber,_tmpName,_tmpType,_tmpFormat)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Lists the operations of one waypoint in ascending serial_number order. An unknown waypointId
     * gives an empty list, not null.
     */
    public override suspend fun getSortedWaypointOperations(waypointId: Long): List<WaypointOperationEntity> {
        val _sql: String = "\n" +
                "            SELECT * FROM waypoint_operations\n" +
                "            WHERE waypoint_id = ?\n" +
                "            ORDER BY serial_number\n" +
                "        "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // SQLite numbers placeholders from 1, so the single ? gets index 1.
                _stmt.bindLong(_argIndex, waypointId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfWaypointId: Int = getColumnIndexOrThrow(_stmt, "waypoint_id")
                val _columnIndexOfSerialNumber: Int = getColumnIndexOrThrow(_stmt, "serial_number")
                val _result: MutableList<WaypointOperationEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: WaypointOperationEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpWaypointId: Long
                    _tmpWaypointId = _stmt.getLong(_columnIndexOfWaypointId)
                    val _tmpSerialNumber: Int
                    _tmpSerialNumber = _stmt.getLong(_columnIndexOfSerialNumber).toInt()
                    _item = WaypointOperationEntity(_tmpId,_tmpStatus,_tmpSerialNumber,_tmpWaypointId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Flow form of getSortedWaypointOperations. It watches only waypoint_operations, so a change
     * to any row of that table re-runs the query for this waypointId, including changes to other
     * waypoints' operations.
     */
    public override fun getSortedWaypointOperationsFlow(waypointId: Long): Flow<List<WaypointOperationEntity>> {
        val _sql: String = "\n" +
                "            SELECT * FROM waypoint_operations\n" +
                "            WHERE waypoint_id = ?\n" +
                "            ORDER BY serial_number\n" +
                "        "
        // The table list tells createFlow what to watch; the waypoint id bound inside the block
        // stays fixed for the life of the Flow.
        return createFlow(__db, false, arrayOf("waypoint_operations")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, waypointId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfWaypointId: Int = getColumnIndexOrThrow(_stmt, "waypoint_id")
                val _columnIndexOfSerialNumber: Int = getColumnIndexOrThrow(_stmt, "serial_number")
                val _result: MutableList<WaypointOperationEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: WaypointOperationEntity
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpWaypointId: Long
                    _tmpWaypointId = _stmt.getLong(_columnIndexOfWaypointId)
                    val _tmpSerialNumber: Int
                    _tmpSerialNumber = _stmt.getLong(_columnIndexOfSerialNumber).toInt()
                    _item = WaypointOperationEntity(_tmpId,_tmpStatus,_tmpSerialNumber,_tmpWaypointId)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Finds one operation by its text id. Only the first row is read; with no match the method
     * returns null.
     */
    public override suspend fun getWaypointOperation(operationId: String): WaypointOperationEntity? {
        val _sql: String = "SELECT * FROM waypoint_operations WHERE id = ?"
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, operationId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfWaypointId: Int = getColumnIndexOrThrow(_stmt, "waypoint_id")
                val _columnIndexOfSerialNumber: Int = getColumnIndexOrThrow(_stmt, "serial_number")
                val _result: WaypointOperationEntity?
                if (_stmt.step()) {
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpStatus: String
                    _tmpStatus = _stmt.getText(_columnIndexOfStatus)
                    val _tmpWaypointId: Long
                    _tmpWaypointId = _stmt.getLong(_columnIndexOfWaypointId)
                    val _tmpSerialNumber: Int
                    _tmpSerialNumber = _stmt.getLong(_columnIndexOfSerialNumber).toInt()
                    _result = WaypointOperationEntity(_tmpId,_tmpStatus,_tmpSerialNumber,_tmpWaypointId)
                } else {
                    // No matching row is not an error here; the caller receives null.
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns the details matching an operation id and a status, together with their action rows,
     * or null when no details row matches. The flags true, true run it as a read-only transaction,
     * so the details query and the action query issued by the relationship loader see the same
     * database state.
     */
    @Suppress("UNCHECKED_CAST")
    public override suspend fun getWaypointOperationsDetails(operationId: String, operationStatus: String):
            WaypointOperationDetailsWithActions? {
        val _sql: String = "\n" +
                "            SELECT * FROM waypoint_operation_details\n" +
                "            WHERE operation_id = ? AND operation_status = ?\n" +
                "            LIMIT 1\n" +
                "        "
        // Both parameters are bound as text, operationId at 1 and operationStatus at 2, in the
        // order the ? marks appear in the WHERE clause.
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, operationId)
                _argIndex = 2
                _stmt.bindText(_argIndex, operationStatus)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOperationId: Int = getColumnIndexOrThrow(_stmt, "operation_id")
                val _columnIndexOfOperationStatus: Int = getColumnIndexOrThrow(_stmt, "operation_status")
                val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_stmt, "is_finished")
                val _columnIndexOfDeliveryId: Int = getColumnIndexOrThrow(_stmt, "delivery_id")
                val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfHeaderLabel: Int = getColumnIndexOrThrow(_stmt, "header_label")
                val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
                val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
                val _columnIndexOfContact: Int = getColumnIndexOrThrow(_stmt, "contact")
                val _columnIndexOfTimer: Int = getColumnIndexOrThrow(_stmt, "timer")
                val _columnIndexOfNotice: Int = getColumnIndexOrThrow(_stmt, "notice")
                val _columnIndexOfPickupCode: Int = getColumnIndexOrThrow(_stmt, "pickup_code")
                val _columnIndexOfCallAvailable: Int = getColumnIndexOrThrow(_stmt, "call_available")
                val _columnIndexOfCallAvailableNow: Int = getColumnIndexOrThrow(_stmt, "call_available_now")
                val _columnIndexOfCallDisableCause: Int = getColumnIndexOrThrow(_stmt, "call_blocking_reason_text")
                val _columnIndexOfSurge: Int = getColumnIndexOrThrow(_stmt, "surge_factor")
                val _columnIndexOfPacketCount: Int = getColumnIndexOrThrow(_stmt, "packet_count")
                // Maps each details id to an empty list that the relationship loader fills in
                // place. Details with no actions therefore still get an entry, holding an empty
                // list.
                val _collectionActions: LongSparseArray<MutableList<WaypointOperationDetailsActionEntity>> =
                    LongSparseArray<MutableList<WaypointOperationDetailsActionEntity>>()
                // First pass: this loop only collects keys. With LIMIT 1 it finds at most one id,
                // and the indexOfKey check stops a repeated id from replacing a list that is
                // already stored.
                while (_stmt.step()) {
                    val _tmpKey: Long
                    _tmpKey = _stmt.getLong(_columnIndexOfId)
                    if (_collectionActions.indexOfKey(_tmpKey) < 0) {
                        _collectionActions.put(_tmpKey, mutableListOf())
                    }
                }
                // reset rewinds the statement to before its first row while keeping the bound
                // values, so the step below reads the same row again.
                _stmt.reset()
                // The actions must be loaded before the result is built, because the result takes
                // the filled list. The loader runs on the same connection, inside this
                // transaction.
                __fetchRelationshipwaypointOperationDetailsActionsAscomSysavikDeliveryCourierOrdersCoreLocalEntityWaypointOperationDetailsActionEntity(_connection, _collectionActions)
                val _result: WaypointOperationDetailsWithActions?
                if (_stmt.step()) {
                    // Second pass: the row that supplied the key is now read into every details
                    // field.
                    val _tmpDetails: WaypointOperationDetailsEntity?
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpOperationId: String
                    _tmpOperationId = _stmt.getText(_columnIndexOfOperationId)
                    val _tmpOperationStatus: String
                    _tmpOperationStatus = _stmt.getText(_columnIndexOfOperationStatus)
                    val _tmpIsFinished: Boolean
                    val _tmp: Int
                    // is_finished, call_available and call_available_now are read as integers, and
                    // any nonzero value becomes true.
                    _tmp = _stmt.getLong(_columnIndexOfIsFinished).toInt()
                    _tmpIsFinished = _tmp != 0
                    val _tmpDeliveryId: Long?
                    if (_stmt.isNull(_columnIndexOfDeliveryId)) {
                        _tmpDeliveryId = null
                    } else {
                        _tmpDeliveryId = _stmt.getLong(_columnIndexOfDeliveryId)
                    }
                    val _tmpNumber: String?
                    if (_stmt.isNull(_columnIndexOfNumber)) {
                        _tmpNumber = null
                    } else {
                        _tmpNumber = _stmt.getText(_columnIndexOfNumber)
                    }
                    val _tmpLabel: String?
                    if (_stmt.isNull(_columnIndexOfLabel)) {
                        _tmpLabel = null
                    } else {
                        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    }
                    val _tmpHeaderLabel: String?
                    if (_stmt.isNull(_columnIndexOfHeaderLabel)) {
                        _tmpHeaderLabel = null
                    } else {
                        _tmpHeaderLabel = _stmt.getText(_columnIndexOfHeaderLabel)
                    }
                    val _tmpComment: String?
                    if (_stmt.isNull(_columnIndexOfComment)) {
                        _tmpComment = null
                    } else {
                        _tmpComment = _stmt.getText(_columnIndexOfComment)
                    }
                    val _tmpAddress: String?
                    if (_stmt.isNull(_columnIndexOfAddress)) {
                        _tmpAddress = null
                    } else {
                        _tmpAddress = _stmt.getText(_columnIndexOfAddress)
                    }
                    val _tmpContact: String?
                    if (_stmt.isNull(_columnIndexOfContact)) {
                        _tmpContact = null
                    } else {
                        _tmpContact = _stmt.getText(_columnIndexOfContact)
                    }
                    val _tmpTimer: String?
                    if (_stmt.isNull(_columnIndexOfTimer)) {
                        _tmpTimer = null
                    } else {
                        _tmpTimer = _stmt.getText(_columnIndexOfTimer)
                    }
                    val _tmpNotice: String?
                    if (_stmt.isNull(_columnIndexOfNotice)) {
                        _tmpNotice = null
                    } else {
                        _tmpNotice = _stmt.getText(_columnIndexOfNotice)
                    }
                    val _tmpPickupCode: String?
                    if (_stmt.isNull(_columnIndexOfPickupCode)) {
                        _tmpPickupCode = null
                    } else {
                        _tmpPickupCode = _stmt.getText(_columnIndexOfPickupCode)
                    }
                    val _tmpCallAvailable: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfCallAvailable).toInt()
                    _tmpCallAvailable = _tmp_1 != 0
                    val _tmpCallAvailableNow: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfCallAvailableNow).toInt()
                    _tmpCallAvailableNow = _tmp_2 != 0
                    val _tmpCallDisableCause: String?
                    if (_stmt.isNull(_columnIndexOfCallDisableCause)) {
                        _tmpCallDisableCause = null
                    } else {
                        _tmpCallDisableCause = _stmt.getText(_columnIndexOfCallDisableCause)
                    }
                    val _tmpSurge: String?
                    if (_stmt.isNull(_columnIndexOfSurge)) {
                        _tmpSurge = null
                    } else {
                        _tmpSurge = _stmt.getText(_columnIndexOfSurge)
                    }
                    val _tmpPacketCount: Int?
                    if (_stmt.isNull(_columnIndexOfPacketCount)) {
                        _tmpPacketCount = null
                    } else {
                        _tmpPacketCount = _stmt.getLong(_columnIndexOfPacketCount).toInt()
                    }
                    _tmpDetails =
                        WaypointOperationDetailsEntity(_tmpId,_tmpOperationId,_tmpOperationStatus,
                            _tmpIsFinished,_tmpDeliveryId,_tmpNumber,_tmpLabel,_tmpHeaderLabel,_tmpComment,
                            _tmpAddress,_tmpContact,_tmpTimer,_tmpNotice,_tmpPickupCode,_tmpCallAvailable,
                            _tmpCallAvailableNow,_tmpCallDisableCause,_tmpSurge,_tmpPacketCount)
                    val _tmpActionsCollection: MutableList<WaypointOperationDetailsActionEntity>?
                    val _tmpKey_1: Long
                    _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
                    val _item_1: MutableList<WaypointOperationDetailsActionEntity>? =
                        _collectionActions.get(_tmpKey_1)
                    // Each id seen in the first pass received a list, and this is the same row, so
                    // the lookup is expected to succeed. If it does not, error throws
                    // IllegalStateException and the whole call fails rather than returning details
                    // without actions.
                    if (_item_1 == null) {
                        error("Required value was null.")
                    } else {
                        _tmpActionsCollection = _item_1
                    }
                    val _item: WaypointOperationDetailsWithActions
                    _item =
                        WaypointOperationDetailsWithActions(_tmpDetails,_tmpActionsCollection)
                    _result = _item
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
     * Flow form of getWaypointOperationsDetails. It runs in a transaction and runs again when
     * either waypoint_operation_details or waypoint_operation_details_actions changes, so adding
     * an action also produces a new value. When nothing matches it emits null.
     */
    @Suppress("UNCHECKED_CAST")
    public override fun getWaypointOperationsDetailsFlow(operationId: String, operationStatus: String):
            Flow<WaypointOperationDetailsWithActions?> {
        val _sql: String = "\n" +
                "            SELECT * FROM waypoint_operation_details\n" +
                "            WHERE operation_id = ? AND operation_status = ?\n" +
                "            LIMIT 1\n" +
                "        "
        // Both tables are listed because the emitted value combines rows from each; listing only
        // the details table would leave action changes unseen.
        return createFlow(__db, true, arrayOf(
                "waypoint_operation_details_actions",
                "waypoint_operation_details")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, operationId)
                _argIndex = 2
                _stmt.bindText(_argIndex, operationStatus)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfOperationId: Int = getColumnIndexOrThrow(_stmt, "operation_id")
                val _columnIndexOfOperationStatus: Int = getColumnIndexOrThrow(_stmt, "operation_status")
                val _columnIndexOfIsFinished: Int = getColumnIndexOrThrow(_stmt, "is_finished")
                val _columnIndexOfDeliveryId: Int = getColumnIndexOrThrow(_stmt, "delivery_id")
                val _columnIndexOfNumber: Int = getColumnIndexOrThrow(_stmt, "number")
                val _columnIndexOfLabel: Int = getColumnIndexOrThrow(_stmt, "label")
                val _columnIndexOfHeaderLabel: Int = getColumnIndexOrThrow(_stmt, "header_label")
                val _columnIndexOfComment: Int = getColumnIndexOrThrow(_stmt, "comment")
                val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
                val _columnIndexOfContact: Int = getColumnIndexOrThrow(_stmt, "contact")
                val _columnIndexOfTimer: Int = getColumnIndexOrThrow(_stmt, "timer")
                val _columnIndexOfNotice: Int = getColumnIndexOrThrow(_stmt, "notice")
                val _columnIndexOfPickupCode: Int = getColumnIndexOrThrow(_stmt, "pickup_code")
                val _columnIndexOfCallAvailable: Int = getColumnIndexOrThrow(_stmt, "call_available")
                val _columnIndexOfCallAvailableNow: Int = getColumnIndexOrThrow(_stmt, "call_available_now")
                val _columnIndexOfCallDisableCause: Int = getColumnIndexOrThrow(_stmt, "call_blocking_reason_text")
                val _columnIndexOfSurge: Int = getColumnIndexOrThrow(_stmt, "surge_factor")
                val _columnIndexOfPacketCount: Int = getColumnIndexOrThrow(_stmt, "packet_count")
                val _collectionActions: LongSparseArray<MutableList<WaypointOperationDetailsActionEntity>> =
                    LongSparseArray<MutableList<WaypointOperationDetailsActionEntity>>()
                // The same two-pass order as the suspend version applies: collect ids, reset, load
                // actions, then read the row again to build the result.
                while (_stmt.step()) {
                    val _tmpKey: Long
                    _tmpKey = _stmt.getLong(_columnIndexOfId)
                    if (_collectionActions.indexOfKey(_tmpKey) < 0) {
                        _collectionActions.put(_tmpKey, mutableListOf())
                    }
                }
                _stmt.reset()
                __fetchRelationshipwaypointOperationDetailsActionsAscomSysavikDeliveryCourierOrdersCoreLocalEntityWaypointOperationDetailsActionEntity(_connection, _collectionActions)
                val _result: WaypointOperationDetailsWithActions?
                if (_stmt.step()) {
                    val _tmpDetails: WaypointOperationDetailsEntity?
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpOperationId: String
                    _tmpOperationId = _stmt.getText(_columnIndexOfOperationId)
                    val _tmpOperationStatus: String
                    _tmpOperationStatus = _stmt.getText(_columnIndexOfOperationStatus)
                    val _tmpIsFinished: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsFinished).toInt()
                    _tmpIsFinished = _tmp != 0
                    val _tmpDeliveryId: Long?
                    if (_stmt.isNull(_columnIndexOfDeliveryId)) {
                        _tmpDeliveryId = null
                    } else {
                        _tmpDeliveryId = _stmt.getLong(_columnIndexOfDeliveryId)
                    }
                    val _tmpNumber: String?
                    if (_stmt.isNull(_columnIndexOfNumber)) {
                        _tmpNumber = null
                    } else {
                        _tmpNumber = _stmt.getText(_columnIndexOfNumber)
                    }
                    val _tmpLabel: String?
                    if (_stmt.isNull(_columnIndexOfLabel)) {
                        _tmpLabel = null
                    } else {
                        _tmpLabel = _stmt.getText(_columnIndexOfLabel)
                    }
                    val _tmpHeaderLabel: String?
                    if (_stmt.isNull(_columnIndexOfHeaderLabel)) {
                        _tmpHeaderLabel = null
                    } else {
                        _tmpHeaderLabel = _stmt.getText(_columnIndexOfHeaderLabel)
                    }
                    val _tmpComment: String?
                    if (_stmt.isNull(_columnIndexOfComment)) {
                        _tmpComment = null
                    } else {
                        _tmpComment = _stmt.getText(_columnIndexOfComment)
                    }
                    val _tmpAddress: String?
                    if (_stmt.isNull(_columnIndexOfAddress)) {
                        _tmpAddress = null
                    } else {
                        _tmpAddress = _stmt.getText(_columnIndexOfAddress)
                    }
                    val _tmpContact: String?
                    if (_stmt.isNull(_columnIndexOfContact)) {
                        _tmpContact = null
                    } else {
                        _tmpContact = _stmt.getText(_columnIndexOfContact)
                    }
                    val _tmpTimer: String?
                    if (_stmt.isNull(_columnIndexOfTimer)) {
                        _tmpTimer = null
                    } else {
                        _tmpTimer = _stmt.getText(_columnIndexOfTimer)
                    }
                    val _tmpNotice: String?
                    if (_stmt.isNull(_columnIndexOfNotice)) {
                        _tmpNotice = null
                    } else {
                        _tmpNotice = _stmt.getText(_columnIndexOfNotice)
                    }
                    val _tmpPickupCode: String?
                    if (_stmt.isNull(_columnIndexOfPickupCode)) {
                        _tmpPickupCode = null
                    } else {
                        _tmpPickupCode = _stmt.getText(_columnIndexOfPickupCode)
                    }
                    val _tmpCallAvailable: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfCallAvailable).toInt()
                    _tmpCallAvailable = _tmp_1 != 0
                    val _tmpCallAvailableNow: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfCallAvailableNow).toInt()
                    _tmpCallAvailableNow = _tmp_2 != 0
                    val _tmpCallDisableCause: String?
                    if (_stmt.isNull(_columnIndexOfCallDisableCause)) {
                        _tmpCallDisableCause = null
                    } else {
                        _tmpCallDisableCause = _stmt.getText(_columnIndexOfCallDisableCause)
                    }
                    val _tmpSurge: String?
                    if (_stmt.isNull(_columnIndexOfSurge)) {
                        _tmpSurge = null
                    } else {
                        _tmpSurge = _stmt.getText(_columnIndexOfSurge)
                    }
                    val _tmpPacketCount: Int?
                    if (_stmt.isNull(_columnIndexOfPacketCount)) {
                        _tmpPacketCount = null
                    } else {
                        _tmpPacketCount = _stmt.getLong(_columnIndexOfPacketCount).toInt()
                    }
                    _tmpDetails =
                        WaypointOperationDetailsEntity(_tmpId,_tmpOperationId,_tmpOperationStatus,
                            _tmpIsFinished,_tmpDeliveryId,_tmpNumber,_tmpLabel,_tmpHeaderLabel,_tmpComment,
                            _tmpAddress,_tmpContact,_tmpTimer,_tmpNotice,_tmpPickupCode,_tmpCallAvailable,
                            _tmpCallAvailableNow,_tmpCallDisableCause,_tmpSurge,_tmpPacketCount)
                    val _tmpActionsCollection: MutableList<WaypointOperationDetailsActionEntity>?
                    val _tmpKey_1: Long
                    _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
                    val _item_1: MutableList<WaypointOperationDetailsActionEntity>? =
                        _collectionActions.get(_tmpKey_1)
                    // Same guard as in the suspend version: a missing list throws instead of
                    // emitting details without actions.
                    if (_item_1 == null) {
                        error("Required value was null.")
                    } else {
                        _tmpActionsCollection = _item_1
                    }
                    val _item: WaypointOperationDetailsWithActions
                    _item =
                        WaypointOperationDetailsWithActions(_tmpDetails,_tmpActionsCollection)
                    _result = _item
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
     * Deletes every waypoint row in its own write transaction, separate from the other two
     * removals.
     */
    public override suspend fun removeWaypoints(): Unit = performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM waypoints"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                // DELETE returns no rows, so a single step runs the whole statement.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

    /**
     * Deletes every details row; action rows are removed only by removeWaypointsDetailsActions.
     */
    public override suspend fun removeWaypointsDetails(): Unit = performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM waypoint_operation_details"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

    /**
     * Deletes every action row, whichever details row it points to.
     */
    public override suspend fun removeWaypointsDetailsActions(): Unit =
        performSuspending(__db, false, true) { _connection ->
            val _sql: String = "DELETE FROM waypoint_operation_details_actions"
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }

    /**
     * Adds to each list in _map the action rows whose details_id equals that list's key. It
     * returns nothing: results reach the caller only through the lists, which are filled in place.
     */
    private fun __fetchRelationshipwaypointOperationDetailsActionsAscomSysavikDeliveryCourierOrdersCoreLocalEntityWaypointOperationDetailsActionEntity(_connection: SQLiteConnection,
            _map: LongSparseArray<MutableList<WaypointOperationDetailsActionEntity>>) {
        // With no keys, no query is built or run.
        if (_map.isEmpty()) {
            return
        }
        // Large key sets are queried in chunks of 999 to stay within SQLite's bound-variable limit
        if (_map.size() > 999) {
            // The inner map holds the very list objects stored in _map, so rows added during a
            // chunk's call stay in the caller's lists after clear() empties the inner map.
            // Example: 2,500 keys produce calls with 999, 999 and 502 keys.
            val _tmpInnerMap: LongSparseArray<MutableList<WaypointOperationDetailsActionEntity>> =
                LongSparseArray<MutableList<WaypointOperationDetailsActionEntity>>(999)
            var _mapIndex: Int = 0
            var _tmpIndex: Int = 0
            while (_mapIndex < _map.size()) {
                // LongSparseArray keeps its keys sorted, so each chunk covers a contiguous run of
                // ascending ids.
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex))
                _mapIndex++
                _tmpIndex++
                if (_tmpIndex == 999) {
                    __fetchRelationshipwaypointOperationDetailsActionsAscomSysavikDeliveryCourierOrdersCoreLocalEntityWaypointOperationDetailsActionEntity(_connection, _tmpInnerMap)
                    _tmpInnerMap.clear()
                    _tmpIndex = 0
                }
            }
            // Sends the keys left over after the last full chunk. With exactly 1,998 keys,
            // _tmpIndex is back at 0 here and no extra call is made.
            if (_tmpIndex > 0) {
                __fetchRelationshipwaypointOperationDetailsActionsAscomSysavikDeliveryCourierOrdersCoreLocalEntityWaypointOperationDetailsActionEntity(_connection, _tmpInnerMap)
            }
            return
        }
        // Below the chunk size, one IN query covers every key.
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id`,`details_id`,`jsonSrc` FROM `waypoint_operation_details_actions` WHERE `details_id` IN (")
        val _inputSize: Int = _map.size()
        // appendPlaceholders writes one ? per key, separated by commas; for example, three keys
        // give IN (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // Keys are bound in the array's ascending order, one per placeholder; placeholder n
            // receives keyAt(n - 1).
            for (i in 0 until _map.size()) {
                val _item: Long = _map.keyAt(i)
                _stmt.bindLong(_argIndex, _item)
                _argIndex++
            }
            // If the result has no details_id column, the method returns with the lists left as
            // they were; the finally block still closes the statement.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "details_id")
            if (_itemKeyIndex == -1) {
                return
            }
            // These fixed positions match the explicit column list in the SELECT above; reordering
            // that list requires changing them to match.
            val _columnIndexOfId: Int = 0
            val _columnIndexOfDetailsId: Int = 1
            val _columnIndexOfJsonSrc: Int = 2
            while (_stmt.step()) {
                val _tmpKey: Long
                _tmpKey = _stmt.getLong(_itemKeyIndex)
                // A row whose details_id is not a key is skipped. Given the IN filter, each
                // returned row matches one of the bound keys.
                val _tmpRelation: MutableList<WaypointOperationDetailsActionEntity>? = _map[_tmpKey]
                if (_tmpRelation != null) {
                    val _item_1: WaypointOperationDetailsActionEntity
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDetailsId: Long
                    _tmpDetailsId = _stmt.getLong(_columnIndexOfDetailsId)
                    val _tmpJsonSrc: String
                    _tmpJsonSrc = _stmt.getText(_columnIndexOfJsonSrc)
                    _item_1 = WaypointOperationDetailsActionEntity(_tmpId,_tmpDetailsId,_tmpJsonSrc)
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }
}
