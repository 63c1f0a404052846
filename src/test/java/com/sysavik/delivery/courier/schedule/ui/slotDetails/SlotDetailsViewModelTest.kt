/*
 * Runs the slot details view model end to end against a StubServer, with ScheduleGraph wiring the
 * real schedule stack to it. A slot is planned for tomorrow at 10:00 and the schedule list is
 * fetched, so the model can show it. The details sheet is pushed before the model is built.
 * Clicking the courier-cancel action opens the reject reason sheet, and the reason is sent back
 * through the navigator. The test reads that reason from the argument store and posts it to the
 * model as an event. Once the details sheet leaves the back stack, the test checks the stub's slot
 * record and the two arguments sent to the schedule screen.
 */
package com.sysavik.delivery.courier.schedule.ui.slotDetails

import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SchedulePageKeys.ScheduleScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.ScheduleScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.SlotDetailsScreenArgs
import com.sysavik.delivery.courier.schedule.ScheduleGraph
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.testing.awaitUntil
import java.util.Calendar
import javax.inject.Provider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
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

/** The slot details sheet (Sc2) through its view model, over the stub backend. */
@RunWith(RobolectricTestRunner::class)
class SlotDetailsViewModelTest {

    /**
     * Gives ScheduleGraph a fresh directory for each test, which JUnit deletes afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun `the sheet shows the cached slot, rejecting it asks for a reason and goes back to the schedule with the backend's message`() {
        StubServer.start().use { server ->
            val graph = ScheduleGraph(server, RuntimeEnvironment.getApplication(), folder.root)
            // The calendar is moved one day ahead and its hour set to 10, while minutes and
            // seconds keep their current values. The returned record is the stub's own, so its
            // status and cancel reason show what the backend did.
            val sent = graph.planSlot(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 10) }.time)
            // The schedule tab has loaded its slots and opened this one's sheet.
            runBlocking { graph.schedule.fetchSlotList() }
            // The details sheet is pushed here so that its later removal from the back stack can
            // mark the end of the rejection.
            graph.scheduleSheets.show(ScheduleScreenNavKeys.SlotDetailsBottomSheet(sent.id))
            // The provider that throws stands for a dependency this path never reaches. If the
            // model ever asks for it, the test fails.
            val model = SlotDetailsViewModel(
                sent.id, graph.shiftInteractor, graph.schedule, graph.navigator, graph.scheduleSheets,
                Provider { ActionMapper() }, graph.slotUiMapper, Provider { error("unused") }, Provider { graph.strings },
            )
            // Keeps a collector on the state flow until the last event has run. It is cancelled
            // only after the details sheet is gone.
            val watching = ScheduleGraph.watch(model.stateFlow)
            awaitUntil { model.stateFlow.value.data != null }
            val slot = model.stateFlow.value.data!!
            assertEquals(sent.id, slot.id)
            // The area is a JSON element, and toString of a JSON string keeps its quotes, so they
            // are trimmed before comparing.
            assertEquals(sent.area.getValue("name").toString().trim('"'), slot.area?.name)

            // first throws if the slot offers no action with this code, which fails the test.
            model.postEvent(SlotDetailsScreenEvent.ActionButtonClicked(slot.actions!!.first { it.code == "cancelled_by_courier" }))
            awaitUntil { graph.scheduleSheets.backStack.last() is ScheduleScreenNavKeys.RejectShiftBottomSheet }
            val reasons = (graph.scheduleSheets.backStack.last() as ScheduleScreenNavKeys.RejectShiftBottomSheet).reasonCodes
            // The reason sheet hands its choice back to this sheet, whose screen passes it on as an event.
            graph.scheduleSheets.navigateBackFromRejectReason(reasons.first(), "Заболел")
            // Suspends until the navigator has posted the chosen reason and comment under the
            // details sheet's key.
            val chosen = runBlocking { graph.arguments.getArgsFlow<SlotDetailsScreenArgs.SlotRejectReasonSelected>(ScheduleScreenNavKeys.SlotDetailsBottomSheet::class).first() }
            model.postEvent(SlotDetailsScreenEvent.SlotRejectReasonSelected(chosen.reasonCode, chosen.comment))
            // The details sheet leaving the back stack is the only signal that the rejection has
            // finished.
            awaitUntil { graph.scheduleSheets.backStack.none { it is ScheduleScreenNavKeys.SlotDetailsBottomSheet } }
            watching.cancel()

            assertEquals(reasons.first(), sent.cancelReason)
            // take(2) collects exactly the first two arguments sent to the schedule screen, in
            // order: a refresh, then the snackbar text from the backend.
            val sentBack = runBlocking { graph.arguments.getArgsFlow<ScheduleScreenArgs>(ScheduleScreen::class).take(2).toList() }
            assertEquals(listOf(ScheduleScreenArgs.Refresh, ScheduleScreenArgs.ShowSnackbar("Смена отменена")), sentBack)
            assertEquals(ShiftStatus.CANCELLED, sent.status)
            graph.database.close()
        }
    }
}
