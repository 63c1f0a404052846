package com.sysavik.delivery.courier.orders.core

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.orders.core.data.worker.SyncRouteWorker
import com.sysavik.delivery.courier.orders.post
import com.sysavik.delivery.courier.orders.signIn
import com.sysavik.delivery.courier.orders.signOut
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.testing.awaitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SyncRouteWorkerTest {

    /** Runs [block] off the main looper while the looper turns: the app's client answers on it. */
    private fun <T> beside(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        awaitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /**
     * An action stored offline (as the offline status change stores it in the app's Room
     * queue) reaches the backend when the sync worker, created by the app's HiltWorkerFactory, runs,
     * and is marked synced.
     */
    @Test
    fun `an action queued offline is sent by the sync worker and marked synced`() {
        StubServer.start().use { server ->
            server.startShift()
            val graph = AppGraph()
            graph.signIn(server)
            val routes = graph.singleton.routeRepositoryImpl()
            val actions = graph.singleton.actionsRouteRepositoryImpl()
            val offered = beside { routes.fetchRoute() }.data!!
            server.post("route/${offered.id}/do", buildJsonObject { put("code", "accept") })
            val pickup = beside { routes.fetchRoute() }.data!!.waypoints.first().operations.first()
            beside { actions.saveActionOnRoute("arrived", pickup.id, pickup.details.deliveryId, null, null, null, null, false) }
            val worker = { TestListenableWorkerBuilder<SyncRouteWorker>(graph.app).setWorkerFactory(graph.app.workerFactory).build() }

            assertEquals(ListenableWorker.Result.success(), beside { worker().doWork() })

            assertTrue(beside { actions.getHistoryActions() }.single().synced)
            val stubOperation = server.courier.routes.single { it.id == offered.id }.operations.single { it.id == pickup.id }
            assertEquals("arrived", stubOperation.status)
            // Nothing left to send: the next run succeeds without a request.
            assertEquals(ListenableWorker.Result.success(), beside { worker().doWork() })
            graph.signOut()
        }
    }
}
