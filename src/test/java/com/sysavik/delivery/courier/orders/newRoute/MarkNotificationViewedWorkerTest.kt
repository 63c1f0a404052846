package com.sysavik.delivery.courier.orders.newRoute

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.sysavik.delivery.courier.communications.CommunicationsGraph
import com.sysavik.delivery.courier.communications.domain.internal.MarkNotificationViewedUseCaseImpl
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.orders.newRoute.data.wokrer.MarkNotificationViewedWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class MarkNotificationViewedWorkerTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun worker(graph: CommunicationsGraph, attempt: Int = 0) =
        TestListenableWorkerBuilder<MarkNotificationViewedWorker>(context)
            .setRunAttemptCount(attempt)
            .setWorkerFactory(object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                    MarkNotificationViewedWorker(appContext, workerParameters, MarkNotificationViewedUseCaseImpl(graph.modalNotifications))
            })
            .build()

    @Test
    fun `the new-route notice is marked viewed, is retried while absent, and gives up after 31 runs`() {
        StubServer.start().use { server ->
            val graph = CommunicationsGraph(server, context, folder.root)
            runBlocking {
                graph.modalNotifications.put(NotificationDetails(type = NotificationType.NewRouteNotification(true), title = "Новый маршрут"))
                graph.modalNotifications.put(NotificationDetails(type = NotificationType.ShiftProlongation, title = "Продлить смену?"))

                assertEquals(ListenableWorker.Result.success(), worker(graph).doWork())
                assertEquals(listOf(NotificationType.ShiftProlongation), graph.modalNotifications.getModalNotifications().map { it.type })

                assertEquals(ListenableWorker.Result.retry(), worker(graph).doWork())
                assertEquals(ListenableWorker.Result.failure(), worker(graph, attempt = 31).doWork())
                assertTrue(graph.modalNotifications.getModalNotifications().isNotEmpty())
            }
        }
    }
}
