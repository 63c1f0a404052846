/*
 * Builds the schedule tab's view model from a ScheduleGraph over the stub backend, plans two slots
 * and keeps its state and side-effect flows collected. After OnStart it checks that both slots are
 * listed, that only tomorrow's slot counts as new, that the running shift becomes the active shift
 * and that the location service is started. It then confirms tomorrow's slot and waits for the
 * snackbar and for the counter to drop to zero.
 */
package com.sysavik.delivery.courier.schedule.ui.main

import android.Manifest
import com.sysavik.delivery.courier.location.presentation.LocationService
import com.sysavik.delivery.courier.schedule.ScheduleGraph
import com.sysavik.delivery.courier.testing.awaitUntil
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ShiftStatus
import stubs.StubServer

/** The schedule tab (Sc1) through its view model, over the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ScheduleViewModelTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun `the tab lists the planned slots, counts the sent ones, tracks the running shift and confirms a slot`() {
        StubServer.start().use { server ->
            shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
            val graph = ScheduleGraph(server, app, folder.root)
            // Tomorrow at 10:00 on the device's clock and time zone.
            val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0) }.time
            val sent = graph.planSlot(tomorrow)
            // A shift the courier started before opening the tab.
            val running = graph.planSlot(Date(System.currentTimeMillis() + 10 * 60_000L)).apply { status = ShiftStatus.ON_SHIFT }
            val model = graph.scheduleViewModel()
            val effects = mutableListOf<ScheduleScreenSideEffect>()
            // Both flows stay collected for the whole test, and the side effects land in effects,
            // which the snackbar check reads.
            val watching = ScheduleGraph.watch(model.stateFlow)
            val collecting = ScheduleGraph.watch(model.sideEffectFlow, effects)

            model.postEvent(ScheduleScreenEvent.OnStart)
            // Waits until the grouped data holds two slots in total and loading is over.
            awaitUntil { model.stateFlow.value.data.values.flatMap { it.slots }.size == 2 && !model.stateFlow.value.isLoading }

            // Of the two slots only the planned one counts; the ON_SHIFT one does not, so the
            // counter reads 1.
            assertEquals(1, runBlocking { graph.schedule.newShiftCounterFlow.first() })
            assertEquals(running.id, graph.active.activeShift?.id)
            // (AppMetrica, activated at the application's start, starts its own service too.)
            assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == LocationService::class.java.name })

            // The confirm action is taken from the cached slot by its code, as a press on the
            // card's button would send it.
            val confirm = graph.schedule.cachedSlotById(sent.id)!!.actions.orEmpty().first { it.code == "confirmed_by_courier" }
            model.postEvent(ScheduleScreenEvent.ActionSlotButtonClicked(sent.id, confirm))
            awaitUntil { ScheduleScreenSideEffect.ShowSnackbar("Смена подтверждена") in effects }
            // The counter read goes back to the backend each turn until the confirmed slot no
            // longer counts.
            awaitUntil { runBlocking { graph.schedule.newShiftCounterFlow.first() } == 0 }

            // Collection stops before the backend status check and the database close.
            watching.cancel()
            collecting.cancel()
            assertEquals(ShiftStatus.CONFIRMED, sent.status)
            graph.database.close()
        }
    }
}
