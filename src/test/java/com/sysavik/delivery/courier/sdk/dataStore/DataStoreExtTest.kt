/*
 * Writes one real preferences DataStore in a temp directory, then reads it back through this
 * package's extensions. Values are read both directly and as flows. The flows can decode a stored
 * JSON string into an object or a list, and a value that is not valid JSON becomes empty.
 */
package com.sysavik.delivery.courier.sdk.dataStore

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataStoreExtTest {

    /**
     * Has no "extra" field, so decoding the stored point needs a Json with ignoreUnknownKeys.
     */
    @Serializable
    data class Point(val id: Long, val name: String)

    @Test
    fun `stored values are read, listed and decoded from JSON`() = runBlocking {
        /**
         * The store runs in its own scope so the test can cancel it at the end. SupervisorJob
         * stops one failed child from cancelling the rest.
         */
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val dir = Files.createTempDirectory("ds").toFile()
        /**
         * PreferenceDataStoreFactory requires the file extension preferences_pb.
         */
        val store = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "test.preferences_pb") }
        val routeId = longPreferencesKey("route_id")
        val point = stringPreferencesKey("point")
        val points = stringPreferencesKey("points")

        /**
         * A key never written reads as null.
         */
        assertNull(store[routeId])
        store.edit {
            it[routeId] = 42L
            it[point] = """{"id":1,"name":"Склад","extra":true}"""
            it[points] = "not json"
        }

        assertEquals(42L, store.get(routeId))
        assertEquals(42L, store.getFlow(routeId).first())
        /**
         * getKeys yields the key names as strings, one per written key.
         */
        assertEquals(setOf("route_id", "point", "points"), store.getKeys())
        assertEquals(Point(1, "Склад"), store.getFlow(point).mapJsonToObject<Point>(Json { ignoreUnknownKeys = true }).first())
        // An undecodable value reads as nothing rather than failing the flow.
        assertEquals(emptyList<Point>(), store.getFlow(points).mapJsonToListObjects<Point>().first())
        /**
         * The store's scope is cancelled before its directory is deleted.
         */
        scope.cancel()
        dir.deleteRecursively()
        /**
         * Without this, runBlocking would return the Boolean from deleteRecursively and the test
         * method would not return Unit, which JUnit needs.
         */
        Unit
    }
}
