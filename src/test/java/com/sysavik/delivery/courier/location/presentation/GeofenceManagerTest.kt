package com.sysavik.delivery.courier.location.presentation

import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.location.presentation.utils.GeofenceHelper
import com.sysavik.delivery.courier.orders.awaitUntil
import com.sysavik.delivery.courier.orders.post
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class GeofenceManagerTest {

    /**
     * The location service started for a courier on shift registers, through the app's
     * GeofenceManager and Play services' GeofencingClient, two geofences around each address of
     * the accepted route, and replaces them (removing the old ids) when the route's state changes.
     */
    @Test
    fun `the accepted route's addresses get two geofences each, replaced as the route moves on`() = StubServer.start().use { server ->
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        val component = app.generatedComponent() as DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
        startLocationServiceOnShift(server)
        val route = server.courier.routes.single { it.shift == server.courier.shifts.last() }

        // The new-route offer is fetched and accepted, then the route fetched again, as the offer's sheet does.
        val accepted = CoroutineScope(Dispatchers.IO).async {
            component.routeRepositoryImpl().fetchRoute()
            component.actionsRouteRepositoryImpl().doActionOnRoute(null, "accept", null, null, null, null)
            component.routeRepositoryImpl().fetchRoute()
        }
        val geofences = route.operations.count { it.type == "B" } * 2
        awaitUntil { accepted.isCompleted && GeofenceHelper.routeGeofenceIds.size == geofences }
        val first = GeofenceHelper.routeGeofenceIds.toList()
        assertEquals(geofences, first.toSet().size)

        // The courier arrives at the shop: the refetched route's geofences replace the old ones.
        val pickup = route.operations.first { it.type == "A" }
        server.post("route/${route.id}/do", buildJsonObject { put("code", "arrived"); put("delivery_id", pickup.order.deliveryId) })
        val refetched = CoroutineScope(Dispatchers.IO).async { component.routeRepositoryImpl().fetchRoute() }
        awaitUntil { refetched.isCompleted && GeofenceHelper.routeGeofenceIds.size == geofences && GeofenceHelper.routeGeofenceIds.none { it in first } }
        assertTrue(GeofenceHelper.routeGeofenceIds.none { it in first })
    }
}
