/*
 * Tests the analytics pipeline behind ImageCompressorAnalyticsEvents. A reflective Proxy turns
 * each interface call into an event, and AnalyticsProxyInvocationHandler hands it to the trackers
 * in its map. In the first test, the courier tracker stores the event in an in-memory Room
 * database through AnalyticsLocalRepositoryImpl. A SyncAnalyticsWorker, built through a custom
 * WorkerFactory so it gets the same tracker and repositories, then sends the event to the stub
 * server and empties the store. In the second test, the handler holds recorders for two tracker
 * types, and one call reaches only the courier recorder. setUp runs before each test and tearDown
 * closes the database after it.
 */
package com.sysavik.delivery.courier.sdk.analytics

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.common.collect.ImmutableMap
import com.sysavik.delivery.courier.sdk.analytics.core.CourierSDKAnalytics
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.internal.AnalyticsProxyInvocationHandler
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper.AnalyticsFromEntityMapper
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper.AnalyticsToEntityMapper
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.mapper.AnalyticsToRequestMapper
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.repository.AnalyticsLocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.data.repository.AnalyticsRemoteRepositoryImpl
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.local.database.AnalyticsDatabase
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.CourierAnalyticsTracker
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.model.Configuration
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.presentation.worker.SyncAnalyticsWorker
import com.sysavik.delivery.courier.sdk.analytics.courierTracker.remote.api.AnalyticsApi
import com.sysavik.delivery.courier.sdk.imageCompressor.analytics.ImageCompressorAnalyticsEvents
import com.sysavik.delivery.courier.testing.api
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class CourierAnalyticsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * encodeDefaults writes properties even when they equal their defaults, and ignoreUnknownKeys
     * tolerates extra fields when entities are read back.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    private lateinit var database: AnalyticsDatabase
    private lateinit var local: AnalyticsLocalRepositoryImpl

    /**
     * A fixed device id that the stored event must carry.
     */
    private val deviceInfo = object : CourierSDKAnalytics.DeviceInfo {
        override val deviceId = "device-1"
    }

    @Before
    fun setUp() {
        // Gives WorkManager a test instance for this context, so WorkManager calls in the code
        // under test work without the app's initializer.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // A new in-memory database for each test, so events from one test never show up in
        // another.
        database = Room.inMemoryDatabaseBuilder(context, AnalyticsDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        local = AnalyticsLocalRepositoryImpl(
            database.analyticsDao(),
            Provider { AnalyticsToEntityMapper() },
            Provider { AnalyticsFromEntityMapper(json) },
        )
    }

    @After
    fun tearDown() = database.close()

    /**
     * Every call on the returned interface goes to handler.invoke, which builds the event from the
     * method and its arguments.
     */
    private fun events(handler: AnalyticsProxyInvocationHandler) = Proxy.newProxyInstance(
        ImageCompressorAnalyticsEvents::class.java.classLoader,
        arrayOf(ImageCompressorAnalyticsEvents::class.java),
        handler,
    ) as ImageCompressorAnalyticsEvents

    /**
     * Blocks on the repository read. Both the polling loop and the asserts use it.
     */
    private fun storedEvents() = runBlocking { local.getFirstNEvents() }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 20 ms between tries, which is
     * about two seconds at most. It returns early once count events are stored. On timeout it
     * returns quietly, and the assertion that follows fails instead.
     */
    private fun awaitStored(count: Int) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (storedEvents().size >= count) return
            Thread.sleep(20)
        }
    }

    @Test
    fun `an event goes through the courier tracker and its sync worker to mobile-api analytics`() {
        val tracker = CourierAnalyticsTracker(Configuration(context), local, deviceInfo)
        // The call's arguments fileLength = 2048 and iterator = 3 are stored as the snake_case
        // params "file_length" = "2048" and "iterator" = "3".
        events(AnalyticsProxyInvocationHandler(ImmutableMap.of(TrackerType.COURIER, tracker)))
            .imageCompressFinished(fileLength = 2048L, iterator = 3)

        awaitStored(1)
        val stored = storedEvents().single()
        assertEquals("image_compress_finished", stored.eventName)
        assertEquals("device-1", stored.deviceId)
        assertEquals(mapOf("file_length" to "2048", "iterator" to "3"), stored.params)

        StubServer.start().use { server ->
            val remote = AnalyticsRemoteRepositoryImpl(server.api<AnalyticsApi>(), Provider { AnalyticsToRequestMapper() })

            // The factory hands the worker the test's own tracker and repositories instead of
            // whatever the default factory would build. The input sets flush_by_timer to true.
            val worker = TestListenableWorkerBuilder<SyncAnalyticsWorker>(context)
                .setInputData(androidx.work.Data.Builder().putBoolean("flush_by_timer", true).build())
                .setWorkerFactory(object : WorkerFactory() {
                    override fun createWorker(
                        appContext: Context,
                        workerClassName: String,
                        workerParameters: WorkerParameters,
                    ): ListenableWorker = SyncAnalyticsWorker(appContext, workerParameters, tracker, local, remote)
                })
                .build()

            // doWork is called directly, without scheduling through WorkManager. Success means
            // exactly one event reached the stub, and the local store is now empty.
            assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
            val sent = server.courier.analytics.single()
            assertEquals("image_compress_finished", sent.getValue("event_type").jsonPrimitive.content)
            assertTrue(storedEvents().isEmpty())
        }
    }

    @Test
    fun `events go only to the trackers their annotation names`() {
        val received = mutableListOf<Pair<String, CourierSDKAnalytics.Event>>()
        // Each recorder appends its name with every event it gets, so the list shows both the
        // targets and the order.
        fun recorder(name: String) = object : CourierSDKAnalytics.Tracker {
            override fun setup() = Unit
            override fun track(event: CourierSDKAnalytics.Event, sendImmediately: Boolean) {
                received += name to event
            }
            override fun trackUnhandledException(e: Throwable?) = Unit
        }
        val handler = AnalyticsProxyInvocationHandler(
            ImmutableMap.of(TrackerType.APPMETRICA, recorder("appmetrica"), TrackerType.COURIER, recorder("courier"))
        )

        // Only the courier recorder receives this event, and its params keep the Long value 10,
        // not the string form the courier store uses.
        events(handler).imageCompressStarted(fileLength = 10L)

        assertEquals(
            listOf("courier" to CourierSDKAnalytics.Event("image_compress_started", mapOf("file_length" to 10L))),
            received,
        )
    }
}
