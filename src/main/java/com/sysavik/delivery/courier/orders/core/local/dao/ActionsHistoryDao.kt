/*
 * Declares the Room queries over the actions_history table: read one route's actions in index
 * order, insert or replace one action, flag matching actions as synced, and empty the whole table.
 */
package com.sysavik.delivery.courier.orders.core.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sysavik.delivery.courier.orders.core.local.entity.ActionsHistoryEntity

@Dao
interface ActionsHistoryDao {

    @Query("""
            SELECT * FROM actions_history
            WHERE route_id = :routeId
            ORDER BY `index`
        """)
    suspend fun getActionsHistory(routeId: Long): List<ActionsHistoryEntity>

    /**
     * On a key conflict the existing row is replaced, and the returned Long is the inserted row's
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAction(entity: ActionsHistoryEntity): Long

    @Query("""
            UPDATE actions_history
            SET synced = 1
            WHERE route_id = :routeId AND action_code = :actionCode AND operation_id = :operationId
        """)
    suspend fun markActionAsSynced(
        routeId: Long,
        actionCode: String,
        operationId: String,
    )

    @Query("DELETE FROM actions_history")
    suspend fun clear()
}
