/*
 * Declares the Room queries on the incentives table: a bulk insert, a lookup by id, a read of
 * every row and a delete of every row.
 */
package com.sysavik.delivery.courier.incentives.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sysavik.delivery.courier.incentives.local.entity.IncentiveEntity

@Dao
interface IncentivesDao {
    
    /**
     * A row that clashes with an existing key replaces the stored row instead of failing the
     * insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertIncentives(incentives: List<IncentiveEntity>)
    
    @Query(
        """
            SELECT * FROM incentives
            WHERE id = :id
        """
    )
    /**
     * Returns null when no row has this id.
     */
    suspend fun getIncentiveById(id: Long): IncentiveEntity?
    
    @Query("SELECT * FROM incentives")
    suspend fun getIncentives(): List<IncentiveEntity>
    
    @Query("DELETE FROM incentives")
    suspend fun clear()
    
}
