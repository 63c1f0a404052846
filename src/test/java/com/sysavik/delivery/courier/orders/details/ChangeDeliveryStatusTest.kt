package com.sysavik.delivery.courier.orders.details

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.orders.OrdersGraph
import com.sysavik.delivery.courier.orders.post
import com.sysavik.delivery.courier.orders.startShift
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class ChangeDeliveryStatusTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The action the details screen sends goes to the backend, and the refreshed route shows its result. */
    @Test
    fun `a route action is sent online and the refreshed route moves the operation on`() {
        StubServer.start().use { server ->
            server.startShift()
            val graph = OrdersGraph(server, context, folder.root)
            runBlocking {
                val offered = graph.routes.fetchRoute().data!!
                server.post("route/${offered.id}/do", buildJsonObject { put("code", "accept") })
                val pickup = graph.routes.fetchRoute().data!!.waypoints.first().operations.first()
                assertEquals(listOf("arrived"), pickup.details.availableActions.map { it.code })

                val result = graph.changeDeliveryStatus("arrived", pickup.id, pickup.details.deliveryId)
                graph.routes.fetchRoute()

                assertFalse(result.isActionsDone)
                val stubOperation = server.courier.routes.single { it.id == offered.id }.operations.single { it.id == pickup.id }
                assertEquals("arrived", stubOperation.status)
                val refreshed = graph.delivery.routeRepository.getRoute()!!.waypoints.first().operations.first { it.id == pickup.id }
                assertEquals(listOf("picked_up"), refreshed.details.availableActions.map { it.code })
            }
        }
    }

    /** An action the route does not offer is not sent. */
    @Test
    fun `an action the operation does not offer sends nothing`() {
        StubServer.start().use { server ->
            server.startShift()
            val graph = OrdersGraph(server, context, folder.root)
            runBlocking {
                val offered = graph.routes.fetchRoute().data!!
                server.post("route/${offered.id}/do", buildJsonObject { put("code", "accept") })
                val pickup = graph.routes.fetchRoute().data!!.waypoints.first().operations.first()

                val result = graph.changeDeliveryStatus("picked_up", pickup.id, pickup.details.deliveryId)

                assertEquals(null, result.message)
                assertTrue(server.courier.routes.single { it.id == offered.id }.operations.all { it.status == "new" })
            }
        }
    }
}
