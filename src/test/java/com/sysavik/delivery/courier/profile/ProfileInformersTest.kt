/*
 * Runs the whole app from MainActivity over the stub backend, after adding two profile informers
 * to the backend's data. After signing in, it installs a test WorkManager that uses the app's
 * worker factory and a synchronous executor. It then opens the Профиль tab and waits for both
 * informers. Closing one hides it at once and queues a MarkInformerViewedWorker that waits for a
 * network. The test then marks that work's constraints as met, waits until the backend no longer
 * lists the closed informer and checks that the other still shows.
 */
package com.sysavik.delivery.courier.profile

import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.communications.data.worker.MarkInformerViewedWorker
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.tapBeside
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.StubServer
import stubs.obj

/**
 * The informers of the profile tab, from the program's start: the informers the backend lists for
 * the profile show on the Профиль tab, and closing one tells the backend, so no fetch brings it back.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileInformersTest {

    /**
     * use closes the stub server when the block ends, even when an assertion fails.
     */
    @Test
    fun closingAnInformerOnTheProfileClosesItAtTheBackend() = StubServer.start().use { server ->
        server.courier.informers += listOf(
            obj("type" to "informer", "id" to 702, "message" to "Проверьте документы", "placeholder_code" to "profile_content_top", "title" to "Документы", "severity" to "warning"),
            obj("type" to "informer", "id" to 703, "message" to "Новый тариф с понедельника", "placeholder_code" to "profile_content_top", "title" to "Тариф", "severity" to "info"),
        )
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        // Signing in comes before the activity is built so that the app starts as a signed-in
        // courier.
        signIn(server)
        knowTheAlarmSounds()
        // The app's workers, run by the host's test WorkManager (splash's communications update among them).
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())
        // setup takes the activity through its start, and the texts and taps below search its
        // decor view.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView

        awaitUntil { "Профиль" in texts(screen) }
        tap(screen, "Профиль")
        awaitUntil { texts(screen).containsAll(listOf("Документы", "Тариф")) }

        // The informer disappears from the screen before its worker has run, as the next wait
        // shows.
        tapBeside(screen, "Документы")
        awaitUntil { "Документы" !in texts(screen) }
        // The close waits for a network; the device has one.
        val close = WorkManager.getInstance(app).getWorkInfosByTag(MarkInformerViewedWorker::class.java.name).get().single()
        // Meeting the constraints lets the test WorkManager run the queued worker, which the
        // synchronous executor runs on this new thread instead of the test thread.
        thread { WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(close.id) }

        // The backend drops the closed informer only once the worker has reached it.
        awaitUntil { server.courier.informers.none { it.getValue("id").jsonPrimitive.long == 702L } }
        // Informer 701, already in the backend's data, stays with 703; only 702 is gone.
        assertEquals(listOf(701L, 703L), server.courier.informers.map { it.getValue("id").jsonPrimitive.long })
        // The informer that was left open still shows on the tab.
        assertTrue("Тариф" in texts(screen))
    }
}
