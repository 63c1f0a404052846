package com.sysavik.delivery.courier.update

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.update.data.repository.UpdateLocalRepositoryImpl
import com.sysavik.delivery.courier.update.data.repository.UpdateRemoteRepositoryImpl
import com.sysavik.delivery.courier.update.data.worker.CheckVersionWorker
import com.sysavik.delivery.courier.update.domain.CheckVersionInteractor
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
 * The version re-check worker (A6) with the collaborators the app's component gives it: the
 * app's UpdateApi client and the update DataStore the splash reads.
 */
@RunWith(RobolectricTestRunner::class)
class CheckVersionWorkerTest {

    private val graph = AppGraph()
    private val storage = graph.singleton.provideUpdateStorageProvider.get()

    @After
    fun reset() = runBlocking { storage.dataStore.edit { it.clear() }; Unit }

    private fun work(attempt: Int = 0): ListenableWorker.Result {
        val interactor = CheckVersionInteractor(
            UpdateRemoteRepositoryImpl(graph.singleton.provideUpdateApiProvider.get()),
            UpdateLocalRepositoryImpl(storage),
            graph.singleton.isActiveWorkUseCaseImpl(),
        )
        val worker = TestListenableWorkerBuilder<CheckVersionWorker>(graph.app)
            .setRunAttemptCount(attempt)
            .setWorkerFactory(object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                    CheckVersionWorker(appContext, workerParameters, interactor)
            })
            .build()
        // The app's client answers on the main looper: the work runs beside it while the looper turns.
        val result = CoroutineScope(Dispatchers.IO).async { worker.doWork() }
        awaitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    private fun cached() = runBlocking { storage.dataStore.data.first()[storage.updateStateKey] }

    @Test
    fun theWorkerStoresTheServersAnswerForTheNextSplash() = StubServer.start().use {
        assertEquals(ListenableWorker.Result.success(), work())
        assertEquals(NeedUpdateType.NONE.value, cached())
    }

    @Test
    fun anUnreachableServerIsRetriedUntilTheSixthAttemptFails() {
        StubServer.start().close()
        assertEquals(ListenableWorker.Result.retry(), work(attempt = 5))
        assertEquals(ListenableWorker.Result.failure(), work(attempt = 6))
        assertNull(cached())
    }
}
