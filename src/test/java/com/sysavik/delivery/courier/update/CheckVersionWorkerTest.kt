package com.sysavik.delivery.courier.update

import androidx.datastore.preferences.core.edit
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.update.data.worker.CheckVersionWorker
import com.sysavik.delivery.courier.update.domain.model.NeedUpdateType
import com.sysavik.delivery.courier.testing.awaitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * The version re-check worker as the app's HiltWorkerFactory creates it: it asks the server
 * and stores the answer in the update DataStore the splash reads.
 */
@RunWith(RobolectricTestRunner::class)
class CheckVersionWorkerTest {

    private lateinit var graph: AppGraph
    private val storage get() = graph.singleton.provideUpdateStorageProvider.get()

    @After
    fun reset() = runBlocking { storage.dataStore.edit { it.clear() }; Unit }

    /** The app's components, built while the stub backend runs (its clients take the hosts then). */
    private fun app(server: StubServer) {
        graph = AppGraph()
        graph.singleton.provideUpdateApiProvider.get()
    }

    private fun work(attempt: Int = 0): ListenableWorker.Result {
        val worker = TestListenableWorkerBuilder<CheckVersionWorker>(graph.app)
            .setRunAttemptCount(attempt)
            .setWorkerFactory(graph.app.workerFactory)
            .build()
        // The app's client answers on the main looper: the work runs beside it while the looper turns.
        val result = CoroutineScope(Dispatchers.IO).async { worker.doWork() }
        awaitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    private fun cached() = runBlocking { storage.dataStore.data.first()[storage.updateStateKey] }

    @Test
    fun theWorkerStoresTheServersAnswerAndARequiredUpdateForTheNextSplash() = StubServer.start().use {
        app(it)
        assertEquals(ListenableWorker.Result.success(), work())
        assertEquals(NeedUpdateType.NONE.value, cached())

        // Below the backend's minimum version every call answers 426 with the update's type.
        it.courier.minVersion = "99.0.0"
        assertEquals(ListenableWorker.Result.success(), work())
        assertEquals(NeedUpdateType.HARD.value, cached())
    }

    @Test
    fun anUnreachableServerIsRetriedUntilTheSixthAttemptFails() {
        StubServer.start().use(::app)
        assertEquals(ListenableWorker.Result.retry(), work(attempt = 5))
        assertEquals(ListenableWorker.Result.failure(), work(attempt = 6))
        assertNull(cached())
    }
}
