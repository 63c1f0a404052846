/*
 * Keeps courier locations on the device. Fixes are mapped to entities and queued through the DAO,
 * then read back in batches capped by a timestamp and a count. The last detected fix, the last
 * sent fix and a last successful sync timestamp are kept in key-value storage, with the two fixes
 * stored as JSON. Every suspend call switches to Dispatchers.IO, and a timeout-error flag in the
 * cache holder can be read, set or observed as a flow.
 */
package com.sysavik.delivery.courier.location.data.repository

import com.sysavik.delivery.courier.location.data.cache.LocationCacheHolder
import com.sysavik.delivery.courier.location.data.mapper.LocationFromEntityMapper
import com.sysavik.delivery.courier.location.data.mapper.LocationToEntityMapper
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.local.dao.LocationDao
import com.sysavik.delivery.courier.location.local.storage.LocationStorage
import com.sysavik.delivery.courier.sdk.dataStore.get
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class LocationLocalRepositoryImpl(
    private val dao: LocationDao,
    val storage: LocationStorage,
    private val toEntityMapper: Provider<LocationToEntityMapper>,
    private val fromEntityMapper: Provider<LocationFromEntityMapper>,
    private val cacheHolder: LocationCacheHolder,
    val json: Json
) {

    /**
     * Reads and writes go through the cache holder's delegate, so the value is not held in this
     * class.
     */
    var isTimeoutSendingErrorCache: Boolean by cacheHolder.isTimeoutSendingErrorCacheDelegate

    /**
     * The getter asks the same delegate as the property above for a new flow on each access.
     */
    val isTimeoutSendingErrorFlow: Flow<Boolean> get() = cacheHolder.isTimeoutSendingErrorCacheDelegate.getValueFlow()

    // Stored JSON is decoded to a location; a missing or malformed value becomes null.
    val lastDetectedLocation: Flow<CourierLocation?> = storage.lastDetectedLocationFlow
        .map { value ->
            if (value != null) {
                try {
                    // The nullable serializer turns a stored JSON null into a null location
                    // instead of an error.
                    json.decodeFromString(CourierLocation.serializer().nullable, value)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        }

    /**
     * Encodes with the non-nullable serializer, so the stored text always holds an object that the
     * nullable decoder above can read.
     */
    suspend fun rememberLastDetectedCourierLocation(location: CourierLocation) =
        withContext(Dispatchers.IO) {
            storage.setLastDetectedLocation(
                json.encodeToString(CourierLocation.serializer(), location)
            )
        }

    suspend fun clear() =
        withContext(Dispatchers.IO) {
            // Only the sent queue goes: the stored last detected fix is still read by offline
            // route actions.
            dao.clear()
        }

    suspend fun saveCourierLocation(location: CourierLocation) =
        withContext(Dispatchers.IO) {
            // Each location becomes a DAO entity before it is written.
            dao.updateLocation(
                toEntityMapper.get()(location)
            )
        }

    suspend fun getLastSuccessSyncLocation(): Long? =
        withContext(Dispatchers.IO) {
            // Returns Long?, so callers must handle the case where no timestamp has been stored.
            storage.appDataStore.get(storage.lastSuccessLocationSyncTimestampKey)
        }

    suspend fun getListLocations(timestampLimit: Long, countLimit: Int): List<CourierLocation> =
        withContext(Dispatchers.IO) {
            // Both limits go to the DAO unchanged, and each entity it returns is mapped back to a
            // domain location.
            dao.getListLocations(
                timestampLimit,
                countLimit
            ).map {
                fromEntityMapper.get().invoke(it)
            }
        }

    suspend fun rememberLastSendCourierLocation(location: CourierLocation) =
        withContext(Dispatchers.IO) {
            // Uses the same JSON form as the last detected fix, but in a separate storage entry.
            storage.setLastSendLocation(
                json.encodeToString(CourierLocation.serializer(), location)
            )
        }

    suspend fun rememberLastSuccessSyncLocation(timestamp: Long) =
        withContext(Dispatchers.IO) {
            // The raw Long is stored as it is, without JSON encoding.
            storage.setLastSuccessLocationSyncTimestamp(timestamp)
        }
}
