/*
 * Checks the worker that takes the new-route modal notice out of the app's stored notices, with
 * the worker built through the app's own worker factory over an AppGraph. The test stores two
 * notices and runs the worker once, and only the new-route notice is gone afterwards. It then runs
 * the worker again with that notice already absent, which gives a retry at attempt 0 and a failure
 * at attempt 31. The @After hook empties the store because it outlives each test's application.
 */
package com.sysavik.delivery.courier.orders.newRoute

import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.orders.newRoute.data.wokrer.MarkNotificationViewedWorker
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The worker as the app's HiltWorkerFactory creates it, over the app's stored modal notices. */
@RunWith(RobolectricTestRunner::class)
class MarkNotificationViewedWorkerTest {
    /**
     * One graph per test instance, so the worker's factory and the repository read below share the
     * same app singletons.
     */
    private val graph = AppGraph()
    private val notices = graph.singleton.modalNotificationsLocalRepositoryImplProvider.get()

    /**
     * Builds a new worker on each call, with the given run-attempt count, and runs doWork to its
     * result; runBlocking is needed because doWork suspends.
     */
    private fun work(attempt: Int = 0) = runBlocking {
        // The app's worker factory gives the worker its injected dependencies; a default factory
        // would not.
        TestListenableWorkerBuilder<MarkNotificationViewedWorker>(graph.app)
            .setRunAttemptCount(attempt)
            .setWorkerFactory(graph.app.workerFactory)
            .build()
            .doWork()
    }

    /** The app's DataStores outlive the test's application: the next test starts without these notices. */
    @After
    fun clear() = runBlocking { notices.clear() }

    @Test
    fun `the new-route notice is marked viewed, is retried while absent, and gives up after 31 runs`() {
        runBlocking {
            notices.put(NotificationDetails(type = NotificationType.NewRouteNotification(true), title = "Новый маршрут"))
            notices.put(NotificationDetails(type = NotificationType.ShiftProlongation, title = "Продлить смену?"))
        }

        // The first run finds the new-route notice and succeeds.
        assertEquals(ListenableWorker.Result.success(), work())
        // Only the unrelated notice is left, so the worker removed only the new-route type.
        assertEquals(listOf(NotificationType.ShiftProlongation), runBlocking { notices.getModalNotifications() }.map { it.type })

        // The new-route notice is already gone, so an early attempt asks to be retried.
        assertEquals(ListenableWorker.Result.retry(), work())
        // The same missing notice at attempt 31 ends in failure instead of another retry.
        assertEquals(ListenableWorker.Result.failure(), work(attempt = 31))
        // Giving up leaves the other stored notice untouched.
        assertTrue(runBlocking { notices.getModalNotifications() }.isNotEmpty())
    }
}
