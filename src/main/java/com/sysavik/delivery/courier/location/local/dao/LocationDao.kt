/*
 * Room access to the location table: upsert a row by id, read rows in time order from a timestamp,
 * or delete every row.
 */
package com.sysavik.delivery.courier.location.local.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

import com.sysavik.delivery.courier.location.local.entity.LocationEntity

@Dao
interface LocationDao {

    @Upsert
    suspend fun updateLocation(entity: LocationEntity)

    /**
     * The timestamp bound is inclusive, and at most limit rows come back, oldest first.
     */
    @Query("""
    SELECT * FROM location 
    WHERE timestamp >= :timestamp
    ORDER BY timestamp 
    LIMIT :limit
    """)
    suspend fun getListLocations(timestamp: Long, limit: Int): List<LocationEntity>

    @Query("""DELETE FROM location""")
    suspend fun clear()
}
