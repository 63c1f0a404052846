/*
 * Tests the shift-prolongation sheet's view model under Robolectric, against a ScheduleGraph and
 * CommunicationsGraph wired to a StubServer. Each test plans a slot ten minutes ahead and marks it
 * ON_SHIFT. It then reaches the sheet in one of three ways: the schedule screen's
 * "prolongation_requested" action, a queued ShiftProlongation modal notification, or showing the
 * sheet key directly. model builds the view model the same way in every test; sheet adds a
 * collector, posts OnCreate and waits for the options. Collectors go into jobs and are cancelled
 * after each test, and each test closes graph.database before the server closes.
 */
package com.sysavik.delivery.courier.schedule.ui.shiftProlongation

import com.sysavik.delivery.courier.communications.CommunicationsGraph
import com.sysavik.delivery.courier.communications.domain.internal.MarkNotificationViewedUseCaseImpl
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeLevelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SchedulePageKeys.ScheduleScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.ScheduleScreenArgs
import com.sysavik.delivery.courier.schedule.ScheduleGraph
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.mapper.SuggestedSlotUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.main.ScheduleScreenEvent
import com.sysavik.delivery.courier.testing.awaitUntil
import java.time.Duration
import java.util.Date
import javax.inject.Provider
import androidx.navigation3.runtime.entryProvider
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.schedule.ui.shiftProlongation.navigation.ShiftProlongationEntryInstaller
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.Shift
import stubs.ShiftStatus
import stubs.StubServer

/** Shift prolongation (Sc12), opened from the schedule tab or from a push, over the stub backend. */
@RunWith(RobolectricTestRunner::class)
class ShiftProlongationViewModelTest {

    /**
     * JUnit makes a new folder for every test and deletes it afterwards; its root holds the
     * storage of each graph a test builds.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Only the first test renders anything: it puts ShiftProlongationBottomSheet on this rule's
     * content.
     */
    @get:Rule
    val compose = createComposeRule()

    private val app = RuntimeEnvironment.getApplication()

    /** The screens' collectors, stopped after each test. */
    private val jobs = mutableListOf<Job>()

    /**
     * This runs after every test, including a failed one, so a collector left behind by a
     * timed-out await is still stopped. JUnit builds a new instance per test, so jobs starts empty
     * each time.
     */
    @After
    fun stopCollecting() = jobs.forEach { it.cancel() }

    /** The two sheets as the component's shared sheet set registers them. */
    private val entries = entryProvider<Any> { ShiftProlongationEntryInstaller()(this) }

    /** A shift the courier is on now, four hours long. */
    private fun running(graph: ScheduleGraph): Shift =
        graph.planSlot(Date(System.currentTimeMillis() + 10 * 60_000L)).apply { status = ShiftStatus.ON_SHIFT }

    /** The sheet's view model as the component's factory builds it, on the shared sheet navigator. */
    private fun model(graph: ScheduleGraph, communications: CommunicationsGraph, notificationId: Int?) = ShiftProlongationViewModel(
        notificationId != null, notificationId, MarkNotificationViewedUseCaseImpl(communications.modalNotifications),
        graph.schedule, graph.active, graph.shifts, ActiveShiftUiMapper(), NoticeUiMapper(NoticeLevelUiMapper()),
        Provider { SuggestedSlotUiMapper() }, graph.sheets, graph.arguments,
    )

    /** The sheet's model once the sheet has started and its options are loaded. */
    private fun sheet(graph: ScheduleGraph, communications: CommunicationsGraph, notificationId: Int?): ShiftProlongationViewModel {
        // The first constructor argument is notificationId != null, so passing an id makes this
        // the push-opened form of the sheet.
        val model = model(graph, communications, notificationId)
        // The collector goes into jobs so stopCollecting cancels it.
        jobs += ScheduleGraph.watch(model.stateFlow)
        // OnCreate is what starts loading the prolongation options.
        model.postEvent(ShiftProlongationScreenEvent.OnCreate)
        // The model is returned only once loading has ended with at least one option, so callers
        // can take data.first() without hitting an empty list.
        awaitUntil { !model.stateFlow.value.isLoading && model.stateFlow.value.data.isNotEmpty() }
        return model
    }

    /**
     * toHours drops the remainder, so a shift of 4 h 59 min counts as 4. The assertions compare
     * whole hours only.
     */
    private fun hours(shift: Shift) = Duration.between(shift.start, shift.end).toHours()

    @Test
    fun `the schedule's prolong action opens the sheet, where the chosen option prolongs the shift and closes it`() {
        // use closes the server when the block ends, even after a failed assertion.
        StubServer.start().use { server ->
            val graph = ScheduleGraph(server, app, folder.root)
            val shift = running(graph)
            val schedule = graph.scheduleViewModel()
            jobs += ScheduleGraph.watch(schedule.stateFlow)
            schedule.postEvent(ScheduleScreenEvent.OnStart)
            // The prolong action is read from the cached slot, and the sheet needs the active
            // shift, so both must be loaded before going on.
            awaitUntil { graph.schedule.cachedSlotById(shift.id) != null && graph.active.activeShift != null }
            // first throws if the cached slot carries no "prolongation_requested" action.
            val prolong = graph.schedule.cachedSlotById(shift.id)!!.actions.orEmpty().first { it.code == "prolongation_requested" }
            schedule.postEvent(ScheduleScreenEvent.ActionSlotButtonClicked(shift.id, prolong))
            // Clicking the action pushes the sheet key onto graph.sheets; the wait ends when it is
            // on top.
            awaitUntil { graph.sheets.backStack.last() == ScheduleScreenNavKeys.ShiftProlongationBottomSheet }
            // This checks that the installer registers the sheet as a default-type bottom sheet.
            assertEquals(BottomSheetType.DEFAULT, entries(ScheduleScreenNavKeys.ShiftProlongationBottomSheet).metadata["bottomsheet"])

            // null gives the schedule-opened form of the sheet: no notification is marked viewed.
            val model = model(graph, CommunicationsGraph(server, app, folder.root), null)
            compose.setContent {
                SysavikCourierTheme(darkTheme = false) { ShiftProlongationBottomSheet(model, app.getString(R.string.slot_extension__title)) }
            }
            // The backend offers one and two hours more.
            awaitUntil { compose.onAllNodesWithText("6 ч").fetchSemanticsNodes().isNotEmpty() }
            // The sheet's active shift must be the one planned above.
            assertEquals(shift.id, model.activeShiftStateFlow.value?.id)
            compose.onNodeWithText("5 ч").assertExists()
            // performScrollTo brings the option into view first, since the click needs it on
            // screen.
            compose.onNodeWithText("6 ч").performScrollTo().performClick()
            // The extend button is enabled only once the selection reaches the view model.
            awaitUntil { model.buttonEnableStateFlow.value }
            compose.onNodeWithText(app.getString(R.string.slot_extension__extend)).performClick()
            // The SlotListUpdated broadcast is taken as the sign that the prolongation request has
            // completed.
            awaitUntil { shadowOf(app).broadcastIntents.any { it.action == "com.sysavik.delivery.courier.SlotListUpdated" } }

            // Choosing "6 ч" makes the four-hour shift six hours long.
            assertEquals(6L, hours(shift))
            // A successful prolongation removes the sheet from the sheet back stack.
            assertTrue(graph.sheets.backStack.none { it == ScheduleScreenNavKeys.ShiftProlongationBottomSheet })
            // The schedule screen is handed Refresh through the shared arguments store, so it
            // reloads.
            assertEquals(ScheduleScreenArgs.Refresh, runBlocking { graph.arguments.getArgsFlow<ScheduleScreenArgs>(ScheduleScreen::class).first() })
            // The database is closed before use shuts the server down.
            graph.database.close()
        }
    }

    @Test
    fun `the sheet a prolongation push opens marks that push viewed and prolongs the shift`() {
        StubServer.start().use { server ->
            val graph = ScheduleGraph(server, app, folder.root)
            val shift = running(graph)
            // The active shift is loaded first so the sheet's model finds it when it starts.
            runBlocking { graph.active.fetchActiveShift() }
            val communications = CommunicationsGraph(server, app, folder.root)
            // Queued by the push handling; the modal container shows the sheet for it.
            runBlocking { communications.modalNotifications.put(NotificationDetails(type = NotificationType.ShiftProlongation, title = "Продлить смену?")) }
            // The queued notification is read back to learn the id the store gave it.
            val push = runBlocking { communications.interactor.getModalNotificationsFlow(NotificationType.ShiftProlongation::class).first() }
            // This is the key a push would open, carrying that notification's id.
            val key = NavScreenKeys.BottomSheetKeys.ShiftProlongationNotificationBottomSheet(notificationId = push.id)
            assertEquals(BottomSheetType.DEFAULT, entries(key).metadata["bottomsheet"])

            // Passing push.id makes the model mark that notification viewed when it starts.
            val model = sheet(graph, communications, push.id)
            // Marking the notification viewed empties the modal queue, which is what this waits
            // for.
            awaitUntil { runBlocking { communications.modalNotifications.getModalNotifications() }.orEmpty().isEmpty() }
            // The first option adds one hour.
            model.postEvent(ShiftProlongationScreenEvent.SlotClicked(model.stateFlow.value.data.first().id))
            awaitUntil { model.buttonEnableStateFlow.value }
            model.postEvent(ShiftProlongationScreenEvent.PrimaryButtonClicked)
            // 4 + 1 = 5 hours once the backend applies it.
            awaitUntil { hours(shift) == 5L }
            graph.database.close()
        }
    }

    @Test
    fun `a prolongation the backend refuses leaves the sheet open and the shift as it was`() {
        StubServer.start().use { server ->
            val graph = ScheduleGraph(server, app, folder.root)
            val shift = running(graph)
            runBlocking { graph.active.fetchActiveShift() }
            // The sheet is shown first so it can be checked to still be on top after the refusal.
            graph.sheets.show(ScheduleScreenNavKeys.ShiftProlongationBottomSheet)
            val model = sheet(graph, CommunicationsGraph(server, app, folder.root), null)
            val errors = mutableListOf<Any>()
            // Errors the view model emits on its side-effect flow are collected into errors.
            jobs += ScheduleGraph.watch(model.errorHandingSideEffectFlow, errors)
            // The shift ends on the backend while the sheet is open.
            shift.status = ShiftStatus.FINISHED

            model.postEvent(ShiftProlongationScreenEvent.SlotClicked(model.stateFlow.value.data.first().id))
            awaitUntil { model.buttonEnableStateFlow.value }
            model.postEvent(ShiftProlongationScreenEvent.PrimaryButtonClicked)
            // The wait needs both an error and the request to be finished, so the assertions below
            // see the final state.
            awaitUntil { errors.isNotEmpty() && !model.stateFlow.value.isSendingRequest }

            // The refused request leaves the shift at its original four hours.
            assertEquals(4L, hours(shift))
            // On failure the sheet stays on top of the sheet back stack.
            assertEquals(ScheduleScreenNavKeys.ShiftProlongationBottomSheet, graph.sheets.backStack.last())
            graph.database.close()
        }
    }
}
