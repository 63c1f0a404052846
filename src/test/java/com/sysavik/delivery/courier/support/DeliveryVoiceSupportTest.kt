/*
 * Checks that DeliveryVoiceSupportRepositoryImpl asks for a support call for a delivery and
 * returns the server's answer. The stub server is given an on-shift courier whose current route
 * has one waypoint with an operation for order 77. The repository runs against the stub's
 * SupportApi, with its DataStore in a temporary file, and the test checks both the returned text
 * and the call the stub recorded.
 */
package com.sysavik.delivery.courier.support

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.sysavik.delivery.courier.orders.details.domain.repository.DeliveryVoiceSupportRepository
import com.sysavik.delivery.courier.support.data.repository.DeliveryVoiceSupportRepositoryImpl
import com.sysavik.delivery.courier.support.local.storage.SupportStorage
import com.sysavik.delivery.courier.support.remote.api.SupportApi
import com.sysavik.delivery.courier.testing.api
import java.io.File
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Operation
import stubs.Order
import stubs.RouteState
import stubs.Shift
import stubs.ShiftStatus
import stubs.StubServer
import stubs.Waypoint

@RunWith(RobolectricTestRunner::class)
class DeliveryVoiceSupportTest {

    /**
     * Gives each test a fresh directory, so the DataStore file starts empty.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun `a call from support is requested for a delivery of the current route and its answer is shown`() {
        StubServer.start().use { server ->
            val now = OffsetDateTime.now()
            val shift = Shift(1, JsonObject(emptyMap()), JsonObject(emptyMap()), "car", now, now.plusHours(4), ShiftStatus.ON_SHIFT, null, emptyList(), 0)
            val order = Order(77, JsonObject(emptyMap()))
            server.courier.shifts += shift
            // Waypoint B holds operation 2-B-77 for order 77, which makes delivery 77 part of the
            // current route.
            server.courier.routes += RouteState(2, shift, listOf(Waypoint("B", "Клиент", "address", "Тверская, 1", listOf(55.76, 37.61), listOf(Operation("2-B-77", order, "B", emptyList())))), now.plusHours(1))
            val repository: DeliveryVoiceSupportRepository = DeliveryVoiceSupportRepositoryImpl(
                server.api<SupportApi>(),
                SupportStorage(PreferenceDataStoreFactory.create { File(folder.root, "support.preferences_pb") })
            )

            // The suspending call runs to completion on the test thread.
            val message = runBlocking { repository.initDeliveryVoiceSupport(deliveryId = 77) }

            assertEquals("Оператор перезвонит вам в течение нескольких минут", message)
            // The stub records each requested call, and exactly one was made, for 77.
            assertEquals(listOf(77L), server.courier.supportCalls)
        }
    }
}
