/*
 * Reads the courier's last detected location from the app data store, where it is kept as a JSON
 * string. It returns the location as a pair of its timestamp and a Coordinates value, or null when
 * nothing usable is stored.
 */
package com.sysavik.delivery.courier.location.data.repository

import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.local.storage.LocationStorage
import com.sysavik.delivery.courier.sdk.dataStore.get
import javax.inject.Inject
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class CourierLocationLocalRepositoryImpl @Inject constructor(
    private val storage: LocationStorage,
    private val json: Json,
) {

    /**
     * Получение последней геолокации курьера
     */
    suspend fun getLastDetectedCourierLocation() =
        storage.appDataStore.get(storage.lastDetectedLocationKey)
            ?.let { location ->
                try {
                    // The nullable serializer lets a stored JSON null decode to null instead of
                    // throwing.
                    json.decodeFromString(CourierLocation.serializer().nullable, location)
                } catch (e: Exception) {
                    // Malformed or incompatible JSON is swallowed and treated the same as having
                    // no saved location.
                    null
                }
            }
            ?.let {
                // Only the timestamp and the five coordinate fields are kept. The source and id
                // are dropped here.
                it.timestamp to Coordinates(
                    latitude = it.latitude,
                    longitude = it.longitude,
                    accuracy = it.accuracy,
                    bearing = it.bearing,
                    speed = it.speed
                )
            }

}
