package com.sysavik.delivery.courier.orders.core

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.sysavik.delivery.courier.orders.OrdersGraph
import com.sysavik.delivery.courier.orders.core.data.worker.SyncRouteWorker
import com.sysavik.delivery.courier.orders.post
import com.sysavik.delivery.courier.orders.startShift
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class SyncRouteWorkerTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun worker(graph: OrdersGraph) = TestListenableWorkerBuilder<SyncRouteWorker>(context)
        .setWorkerFactory(object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                SyncRouteWorker(appContext, workerParameters, graph.sync)
        })
        .build()

    /** O13: an action stored offline reaches the backend when the sync worker runs, and is marked synced. */
    @Test
    fun `an action queued offline is sent by the sync worker and marked synced`() {
        StubServer.start().use { server ->
            server.startShift()
            val graph = OrdersGraph(server, context, folder.root)
            runBlocking {
                val offered = graph.routes.fetchRoute().data!!
                server.post("route/${offered.id}/do", buildJsonObject { put("code", "accept") })
                val route = graph.routes.fetchRoute().data!!
                val pickup = route.waypoints.first().operations.first()
                graph.actions.saveActionOnRoute("arrived", pickup.id, pickup.details.deliveryId, null, null, null, null, false)

                assertEquals(ListenableWorker.Result.success(), worker(graph).doWork())

                assertTrue(graph.actions.getHistoryActions().single().synced)
                val stubOperation = server.courier.routes.single { it.id == route.id }.operations.single { it.id == pickup.id }
                assertEquals("arrived", stubOperation.status)
                // Nothing left to send: the next run succeeds without a request.
                assertEquals(ListenableWorker.Result.success(), worker(graph).doWork())
            }
        }
    }
}
