/*
 * Tests taking and ending a shift pause under Robolectric, against a StubServer. The first test
 * works at view-model level on a ScheduleGraph. TakeShiftPauseViewModel pauses an ON_SHIFT slot,
 * and the test checks that one pause is used up. PlannedPauseViewModel then ends the pause, and
 * the test checks both the backend status and graph.active. The second test starts the signed-in
 * app and drives it through the texts and taps on its decor view. It steps from the shift chip
 * into a pause, away to the Слоты tab and back, and then ends the pause with a swipe.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftStatus

import com.sysavik.delivery.courier.schedule.ScheduleGraph
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation.ShiftScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause.PlannedPauseViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause.TakeShiftPauseViewModel
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.startSignedIn
import com.sysavik.delivery.courier.testing.swipe
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.ShiftStatus
import stubs.StubServer

/** The shift's pause (Sc11): taken on the take-pause sheet, ended on the pause sheet, over the stub backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShiftPauseTest {

    /**
     * The folder's root holds the first test's graph storage; JUnit makes a new folder per test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun `a pause taken on its sheet pauses the shift, and the pause sheet's button ends it`() {
        StubServer.start().use { server ->
            val graph = ScheduleGraph(server, RuntimeEnvironment.getApplication(), folder.root)
            // The slot starts ten minutes from now and is set straight to ON_SHIFT, so a pause can
            // be taken.
            val shift = graph.planSlot(Date(System.currentTimeMillis() + 10 * 60_000L)).apply { status = ShiftStatus.ON_SHIFT }
            // The pause count is saved before the pause so its decrease by one can be checked.
            val pauses = shift.pausesLeft
            // The active shift is loaded before the view models are built, since both read it from
            // graph.active.
            runBlocking { graph.active.fetchActiveShift() }
            // The take-pause sheet is pushed so that the back stack dropping back to one entry
            // shows it has closed.
            graph.sheets.show(ShiftScreenNavKeys.TakeShiftPauseBottomSheet)
            val take = TakeShiftPauseViewModel(graph.orders.routes, graph.shiftInteractor, graph.active, ActiveShiftUiMapper(), graph.sheets)
            // The returned collector is kept so it can be cancelled once the paused state has been
            // seen.
            val watching = ScheduleGraph.watch(take.stateFlow)

            take.postEvent(ShiftStatusScreenEvent.PrimaryButtonClicked)
            // The sheet closing and the state turning PAUSED are awaited separately; the test
            // needs both.
            awaitUntil { graph.sheets.backStack.size == 1 }
            awaitUntil { take.stateFlow.value.data?.state == ShiftState.PAUSED }
            watching.cancel()
            assertEquals(ShiftStatus.PAUSED, shift.status)
            // Taking a pause uses up one of the shift's pauses.
            assertEquals(pauses - 1, shift.pausesLeft)

            // The pause sheet is pushed the same way, and it too should close on success.
            graph.sheets.show(ShiftScreenNavKeys.PlannedPauseBottomSheet)
            val paused = PlannedPauseViewModel(graph.shiftInteractor, graph.active, ActiveShiftUiMapper(), graph.sheets)
            val effects = mutableListOf<ShiftStatusScreenSideEffect>()
            // Side effects land in effects so ShowShiftPauseFinished can be looked for.
            val collecting = ScheduleGraph.watch(paused.sideEffectFlow, effects)
            paused.postEvent(ShiftStatusScreenEvent.PrimaryButtonClicked)
            awaitUntil { ShiftStatusScreenSideEffect.ShowShiftPauseFinished in effects && graph.sheets.backStack.size == 1 }
            collecting.cancel()

            assertEquals(ShiftStatus.ON_SHIFT, shift.status)
            // Ending the pause also updates graph.active, not only the backend's shift.
            assertEquals(ShiftState.ON_SHIFT, graph.active.activeShift?.state)
            graph.database.close()
        }
    }

    /**
     * From the start, on shift with a route offered: the pause taken from the chip's sheet shows
     * the pause screen with its countdown running in place of the offer, also after a look at the
     * Слоты tab; «Завершить паузу» ends it at the backend and the tab goes back to the shift; with
     * no pause left, the chip gives the backend's refusal.
     */
    @Test
    fun `a pause taken with an offer on the tab shows the pause screen, and ends at the backend`() = StubServer.start().use { server ->
        val shift = server.startShift().apply { pausesLeft = 1 }
        // pausesLeft = 1 above means this pause is the shift's last.
        val decor = startSignedIn(server).window.decorView
        // step waits for a text that starts with the prefix and then taps it, since labels may
        // carry trailing text.
        val step = { text: String -> awaitUntil { texts(decor).any { it.startsWith(text) } }; tap(decor) { it.startsWith(text) } }
        // countdown takes the first m:ss match in all texts joined together, for example "4:59";
        // it is null when there is none.
        val countdown = { Regex("\\d+:\\d\\d").find(texts(decor).joinToString(""))?.value }
        awaitUntil { texts(decor).any { it.startsWith("Принять маршрут") } }
        step("На смене")
        step("Взять паузу")
        // The pause screen must show a countdown that has not yet run out.
        awaitUntil { "Завершить паузу" in texts(decor) && countdown() != "0:00" }
        assertEquals(ShiftStatus.PAUSED, shift.status)
        // The test leaves for the Слоты tab and comes back through Заказы, to check the pause
        // screen survives the switch.
        step("Слоты")
        awaitUntil { "Свободные слоты" in texts(decor) }
        tap(decor, "Заказы")
        awaitUntil { "Завершить паузу" in texts(decor) }
        val shown = countdown()
        // Waiting for a new value shows the countdown is still ticking after the return.
        awaitUntil { countdown() != shown }

        // The pause is ended with a swipe on the button, not a tap.
        swipe(decor, "Завершить паузу")
        awaitUntil { shift.status == ShiftStatus.ON_SHIFT && "Завершить паузу" !in texts(decor) }
        step("На смене")
        // With the only pause used, the chip now shows the backend's refusal.
        awaitUntil { "Паузы на эту смену закончились" in texts(decor) }
    }
}
