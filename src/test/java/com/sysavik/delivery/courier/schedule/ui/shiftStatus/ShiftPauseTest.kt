package com.sysavik.delivery.courier.schedule.ui.shiftStatus

import com.sysavik.delivery.courier.schedule.ScheduleGraph
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation.ShiftScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.plannedPause.PlannedPauseViewModel
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.takePause.TakeShiftPauseViewModel
import com.sysavik.delivery.courier.testing.awaitUntil
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.ShiftStatus
import stubs.StubServer

/** The shift's pause (Sc11): taken on the take-pause sheet, ended on the pause sheet, over the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ShiftPauseTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun `a pause taken on its sheet pauses the shift, and the pause sheet's button ends it`() {
        StubServer.start().use { server ->
            val graph = ScheduleGraph(server, RuntimeEnvironment.getApplication(), folder.root)
            val shift = graph.planSlot(Date(System.currentTimeMillis() + 10 * 60_000L)).apply { status = ShiftStatus.ON_SHIFT }
            val pauses = shift.pausesLeft
            runBlocking { graph.active.fetchActiveShift() }
            graph.sheets.show(ShiftScreenNavKeys.TakeShiftPauseBottomSheet)
            val take = TakeShiftPauseViewModel(graph.orders.routes, graph.shiftInteractor, graph.active, ActiveShiftUiMapper(), graph.sheets)
            val watching = ScheduleGraph.watch(take.stateFlow)

            take.postEvent(ShiftStatusScreenEvent.PrimaryButtonClicked)
            awaitUntil { graph.sheets.backStack.size == 1 }
            awaitUntil { take.stateFlow.value.data?.state == ShiftState.PAUSED }
            watching.cancel()
            assertEquals(ShiftStatus.PAUSED, shift.status)
            assertEquals(pauses - 1, shift.pausesLeft)

            graph.sheets.show(ShiftScreenNavKeys.PlannedPauseBottomSheet)
            val paused = PlannedPauseViewModel(graph.shiftInteractor, graph.active, ActiveShiftUiMapper(), graph.sheets)
            val effects = mutableListOf<ShiftStatusScreenSideEffect>()
            val collecting = ScheduleGraph.watch(paused.sideEffectFlow, effects)
            paused.postEvent(ShiftStatusScreenEvent.PrimaryButtonClicked)
            awaitUntil { ShiftStatusScreenSideEffect.ShowShiftPauseFinished in effects && graph.sheets.backStack.size == 1 }
            collecting.cancel()

            assertEquals(ShiftStatus.ON_SHIFT, shift.status)
            assertEquals(ShiftState.ON_SHIFT, graph.active.activeShift?.state)
            graph.database.close()
        }
    }
}
