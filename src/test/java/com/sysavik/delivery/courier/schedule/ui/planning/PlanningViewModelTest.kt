/*
 * Drives the planning map's view model against the stub server. The slot and area holders from
 * MapScreens are shared between the view model, the relevant-slots sheet's view model and the
 * assertions. The planning helper fills in a four-hour car slot for tomorrow and posts a camera
 * move, so the areas in view are loaded before each test starts. The tests then drive area taps,
 * chip clicks, the sheet's hand-back through the navigation argument store and back navigation.
 * They check the map state, the selected area and start point, the restored times and the main
 * route.
 */
package com.sysavik.delivery.courier.schedule.ui.planning

import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.map.MapScreens
import com.sysavik.delivery.courier.schedule.ui.map.mapper.AreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.mapper.StartPointToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState
import com.sysavik.delivery.courier.schedule.ui.planning.mapper.PlanningAreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.planning.model.PlanningScreenEvent
import com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.planning.navigation.PlanningScreenNavKeys
import com.sysavik.delivery.courier.sdk.map.utils.MapSideEffectHolder
import com.yandex.mapkit.map.CameraUpdateReason
import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeLevelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsScreenEvent
import com.sysavik.delivery.courier.schedule.ui.planning.relevantSlots.RelevantSlotsViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * Sc7: the planning map shows the areas open for planning with their slot counts; a tap opens the
 * area's relevant slots, the chosen slot moves the map to its start point, and Continue opens the
 * create-slot screen.
 */
@RunWith(RobolectricTestRunner::class)
class PlanningViewModelTest {

    @Test
    fun `areas open for planning show their slots, a chosen relevant slot leads to its start point and on to create slot`() {
        StubServer.start().use { server ->
            val screens = MapScreens(server)
            // Shares the screens' argument store, so both the view model's sheet pushes and the
            // sheet's hand-back go through the same store the test reads.
            val sheets = PlanningBottomSheetNavigator(screens.arguments, emptySet(), BottomSheetSceneStrategy())
            val model = planning(screens, sheets)

            // Both recommended-slot markers awaited in the helper carry the same description, so
            // the set collapses to the single count "5".
            assertEquals(setOf("5"), model.recommendedSlotPointsFlow.value.map { it.description }.toSet())

            model.postEvent(PlanningScreenEvent.TapOnArea(1L))
            MapScreens.awaitMain { sheets.backStack.last() is PlanningScreenNavKeys.RelevantSlotsBottomSheet }
            // The sheet key carries the tapped area's id.
            assertEquals(PlanningScreenNavKeys.RelevantSlotsBottomSheet(1L), sheets.backStack.last())

            // The relevant-slots sheet loads the area's suggestions; taking one hands it back.
            val relevant = RelevantSlotsViewModel(1L, screens.planning, screens.slots, screens.areas, NoticeUiMapper(NoticeLevelUiMapper()), sheets)
            val sheet = MapScreens.watch(relevant.stateFlow)
            relevant.postEvent(RelevantSlotsScreenEvent.OnStart)
            // Loading must be finished with at least one suggestion before the primary button can
            // take one.
            MapScreens.awaitMain { !relevant.stateFlow.value.isLoading && relevant.stateFlow.value.data.isNotEmpty() }
            relevant.postEvent(RelevantSlotsScreenEvent.OnPrimaryButtonClick)
            // The first value in the argument flow for the planning screen is what the sheet
            // posted when the button was pressed.
            val handedBack = runBlocking {
                screens.arguments.getArgsFlow<NavigationArgs.PlanningScreenArgs>(ScheduleScreenNavKeys.PlanningScreen::class).first()
            }
            // The sheet's collector is stopped before the planning view model is driven on.
            sheet.cancel()
            assertEquals(NavigationArgs.PlanningScreenArgs.TakeSuggestedSlot, handedBack)
            // Taking the suggestion records it in the slot holder with its area id.
            assertEquals(1L, screens.slots.selectedSuggestedSlot?.areaId)
            // The test forwards the hand-back itself by posting TakeSuggestedSlot to the planning
            // view model.
            model.postEvent(PlanningScreenEvent.TakeSuggestedSlot)
            MapScreens.awaitMain { model.stateFlow.value.data == AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA }

            // Start points load after the state change, so they are awaited separately.
            MapScreens.awaitMain { model.startPointsFlow.value.isNotEmpty() }
            assertEquals(1L, screens.areas.selectedAreaId)
            // Area 1 has start point 11 as its only start point, which is picked for it.
            assertEquals(11L, screens.areas.selectedStartPointId)
            assertEquals(setOf(11L), model.startPointsFlow.value.map { it.id }.toSet())

            // Continue from the start point pushes the create-slot screen onto the main route.
            model.postEvent(PlanningScreenEvent.ContinueButtonClicked)
            assertEquals(ScheduleScreenNavKeys.CreateSlotScreen, screens.mainRoute.backStack.last())
        }
    }

    @Test
    fun `back from the suggested slot's start point restores the courier's own times and the area choice`() {
        StubServer.start().use { server ->
            val screens = MapScreens(server)
            val sheets = PlanningBottomSheetNavigator(screens.arguments, emptySet(), BottomSheetSceneStrategy())
            val model = planning(screens, sheets)
            model.postEvent(PlanningScreenEvent.TapOnArea(1L))
            MapScreens.awaitMain { sheets.backStack.last() is PlanningScreenNavKeys.RelevantSlotsBottomSheet }

            // One hour after start, so the suggestion runs from 11:00 to 13:00 tomorrow in area 1.
            val later = Date(start.time + 3_600_000L)
            screens.slots.selectedSuggestedSlot = SuggestedSlot(later, Date(later.time + 2 * 3_600_000L), 7200, 1L, MovementType.CAR, false, null)
            model.postEvent(PlanningScreenEvent.TakeSuggestedSlot)
            MapScreens.awaitMain { model.stateFlow.value.data == AreaMapScreenState.SELECT_START_POINT_ON_SINGLE_AREA }
            // Taking a suggested slot replaces the required start time with the suggestion's
            // start.
            assertEquals(later, screens.slots.requiredSlotStartTime())

            model.postEvent(PlanningScreenEvent.BackButtonClicked)
            MapScreens.awaitMain { model.stateFlow.value.data == AreaMapScreenState.SELECT_AREA }

            // Back returns to area selection and puts back the courier's own 10:00 to 14:00 times,
            // and the area choice is cleared.
            assertEquals(start, screens.slots.requiredSlotStartTime())
            assertEquals(end, screens.slots.requiredSlotEndTime())
            assertNull(screens.areas.selectedAreaId)
        }
    }

    @Test
    fun `an area chip's click toggles its own area among the extra areas`() {
        StubServer.start().use { server ->
            val screens = MapScreens(server)
            val model = planning(screens, PlanningBottomSheetNavigator(screens.arguments, emptySet(), BottomSheetSceneStrategy()))
            model.postEvent(PlanningScreenEvent.AreaChipClicked(2L))
            // The first click adds area 2 to the extra areas, and the second click on the same
            // chip removes it.
            MapScreens.awaitMain { screens.areas.selectedExtraAreaIds == listOf(2L) }
            model.postEvent(PlanningScreenEvent.AreaChipClicked(2L))
            MapScreens.awaitMain { screens.areas.selectedExtraAreaIds.isEmpty() }
        }
    }

    /**
     * A new test class instance is made for each test, so start is computed again each time:
     * tomorrow at exactly 10:00:00.000, which makes the Date equality checks exact.
     */
    private val start = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time
    /**
     * Four hours (14,400,000 ms) after start, so 14:00 tomorrow.
     */
    private val end = Date(start.time + 4 * 3_600_000L)

    /** The planning screen's view model for a four-hour car slot tomorrow, with the areas in view loaded. */
    private fun planning(screens: MapScreens, sheets: PlanningBottomSheetNavigator): PlanningViewModel {
        // The temporary slot's date, times and movement type are set before the view model is
        // built and before any event is posted.
        screens.slots.tmpSlotDate = start
        screens.slots.updateTmpSlotStartTime(start)
        screens.slots.updateTmpSlotEndTime(end)
        screens.slots.slotMovementType = MovementType.CAR
        val model = PlanningViewModel(
            screens.interactor, screens.areas, screens.slots, screens.configuration,
            PlanningAreaToMapObjectMapper(LabelUiMapper()), screens.navigator, sheets,
            AreaToMapObjectMapper(), StartPointToMapObjectMapper(), MapSideEffectHolder(),
        )
        model.postEvent(
            PlanningScreenEvent.CameraPositionChanged(
                MapScreens.cityView, CameraUpdateReason.APPLICATION, MapScreens.topRight, MapScreens.bottomLeft,
            )
        )
        // Two recommended-slot markers mean both seeded areas in view are loaded; the first test
        // reads their descriptions without waiting again.
        MapScreens.awaitMain { model.recommendedSlotPointsFlow.value.size == 2 }
        return model
    }
}
