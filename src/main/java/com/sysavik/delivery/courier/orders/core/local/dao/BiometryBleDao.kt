/*
 * Declares Room data access for two tables keyed by waypoint operation id. One table holds a
 * device id per operation. The other holds a pool of session ids, which are handed out while used
 * is 0 and retired by setting used to 1. clear empties both tables.
 */
package com.sysavik.delivery.courier.orders.core.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.sysavik.delivery.courier.orders.core.local.entity.BiometryBleDeviceIdEntity
import com.sysavik.delivery.courier.orders.core.local.entity.BiometryBleSessionIdEntity

@Dao
interface BiometryBleDao {
    // 🔹 Работа с device_id
    @Transaction
    suspend fun clear() {
        // Both deletes run in one transaction, so if the second delete throws, the first is rolled
        // back and neither table is left half cleared.
        clearDeviceIds()
        clearSessionIds()
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDeviceId(deviceId: BiometryBleDeviceIdEntity)

    @Query("SELECT device_id FROM biometry_ble_device_ids WHERE waypoint_operation_id = :waypointOperationId")
    suspend fun getDeviceId(waypointOperationId: String): String?

    @Query("DELETE FROM biometry_ble_device_ids")
    suspend fun clearDeviceIds()


    // 🔹 Работа с session_id
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSessionIds(sessionIds: ArrayList<BiometryBleSessionIdEntity>)

    @Query("""
        SELECT session_id FROM biometry_ble_session_ids
        WHERE waypoint_operation_id = :waypointOperationId AND used = 0
        LIMIT 1
    """)
    /**
     * The query has no ORDER BY, so LIMIT 1 returns whichever unused row SQLite reaches first. It
     * returns null when the operation has no unused id left.
     */
    suspend fun getUnusedSessionId(waypointOperationId: String): String?

    @Query("""
        UPDATE biometry_ble_session_ids
        SET used = 1
        WHERE waypoint_operation_id = :waypointOperationId AND session_id = :sessionId
    """)
    suspend fun markSessionIdAsUsed(waypointOperationId: String, sessionId: String)

    @Query("DELETE FROM biometry_ble_session_ids")
    suspend fun clearSessionIds()
}
