/*
 * Runs SendLocationUseCaseImpl against StubServer, with a real LocationLocalRepositoryImpl over
 * in-memory Room and a preferences DataStore file. One fix is queued locally first. A single send
 * must then deliver both fixes and drain the queue. It must also record the last detected fix and
 * a last successful sync, and leave the timeout flag cleared.
 */
package com.sysavik.delivery.courier.location.domain

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.location.data.cache.LocationCacheHolder
import com.sysavik.delivery.courier.location.data.mapper.LocationFromEntityMapper
import com.sysavik.delivery.courier.location.data.mapper.LocationRequestMapper
import com.sysavik.delivery.courier.location.data.mapper.LocationToEntityMapper
import com.sysavik.delivery.courier.location.data.repository.LocationLocalRepositoryImpl
import com.sysavik.delivery.courier.location.data.repository.LocationRemoteRepositoryImpl
import com.sysavik.delivery.courier.location.domain.internal.IsTimeoutLocationSendingErrorUseCaseImpl
import com.sysavik.delivery.courier.location.domain.internal.SendLocationUseCaseImpl
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.location.domain.model.CourierLocationSource
import com.sysavik.delivery.courier.location.local.database.LocationCacheDatabase
import com.sysavik.delivery.courier.location.local.storage.LocationStorage
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.testing.silentAnalytics
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SendLocationUseCaseTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Main thread queries are allowed because the test calls the DAO through the repository from
     * the test thread inside runBlocking.
     */
    private val database = Room.inMemoryDatabaseBuilder(app, LocationCacheDatabase::class.java)
        .allowMainThreadQueries().build()
    /**
     * The same local repository feeds the use case, its timeout check and the assertions, so what
     * the use case writes is read back directly.
     */
    private val local = LocationLocalRepositoryImpl(
        database.locationDao(),
        LocationStorage(PreferenceDataStoreFactory.create { File(app.filesDir, "location_test.preferences_pb") }),
        Provider { LocationToEntityMapper },
        Provider { LocationFromEntityMapper },
        LocationCacheHolder(ReferencesCache()),
        Json,
    )

    /**
     * Each test instance has its own in-memory database, closed after the test.
     */
    @After
    fun tearDown() = database.close()

    @Test
    fun `a fix goes to mobile-api location with the queued ones, and the last detected fix stays`() = runBlocking {
        StubServer.start().use { server ->
            val sendLocation = SendLocationUseCaseImpl(
                IsTimeoutLocationSendingErrorUseCaseImpl(local),
                LocationRemoteRepositoryImpl(server.api(), Provider { LocationRequestMapper() }),
                local,
                silentAnalytics(),
            )
            // A fix that could not be sent earlier waits in the queue.
            local.saveCourierLocation(CourierLocation(55.75, 37.61, CourierLocationSource.GPS))

            // The use case is invoked as a function with the new fix.
            sendLocation(CourierLocation(55.76, 37.62, CourierLocationSource.YANDEX))

            // Two locations arrive: the queued GPS fix and the new one, 1 + 1.
            assertEquals(2, server.courier.locations.size)
            // Reading page 0 with up to 100 rows gives nothing, so the queue was drained after
            // sending.
            assertTrue(local.getListLocations(0, 100).isEmpty())
            // Offline route actions read this fix as the courier's position.
            assertEquals(55.76, local.lastDetectedLocation.first()!!.latitude, 0.0)
            // A successful send also stores the time of the last sync.
            assertTrue(local.getLastSuccessSyncLocation() != null)
            // The timeout flag stays false after a send that succeeded.
            assertFalse(local.isTimeoutSendingErrorCache)
        }
    }
}
