/*
 * Drives the market map's view model against a stub backend through its event API alone. Each test
 * builds the shared holders from one MapScreens and wires a MarketViewModel with real mappers. It
 * then posts lifecycle, camera and tap events and waits on the main looper until the view model's
 * flows reach the expected values. The sheet navigator and the area holder are shared with the
 * view model, so the assertions read the opened sheets and the chosen area and start point from
 * them rather than from a rendered screen.
 */
package com.sysavik.delivery.courier.schedule.ui.market

import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.schedule.ui.map.MapScreens
import com.sysavik.delivery.courier.schedule.ui.map.mapper.AreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.mapper.StartPointToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.model.AreaMapScreenState
import com.sysavik.delivery.courier.schedule.ui.market.mapper.SlotsToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.market.navigation.MarketBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.market.navigation.MarketScreenNavKeys
import com.sysavik.delivery.courier.sdk.map.utils.MapSideEffectHolder
import com.yandex.mapkit.map.CameraUpdateReason
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * Sc4: the market map loads the areas in view with their free market slots from the backend, and a
 * tap on an area with slots opens the market slot selector sheet.
 */
@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class MarketViewModelTest {

    @Test
    fun `the areas in view come with their free slots and a tap on one opens its slot selector`() {
        StubServer.start().use { server ->
            val screens = MapScreens(server)
            // Built on the screens' argument store, so sheets pushed by the view model show up in
            // this navigator's backStack for the assertions.
            val sheets = MarketBottomSheetNavigator(screens.arguments, emptySet(), BottomSheetSceneStrategy())
            val model = market(screens, sheets)

            // OnCreate alone opens the day selector, before any area has loaded or been tapped.
            model.postEvent(MarketScreenEvent.OnCreate)
            assertEquals(MarketScreenNavKeys.DaySelectorBottomSheet, sheets.backStack.last())

            // Reports the visible region as the fixed city view with its top-right and bottom-left
            // corners; this is what makes the view model load the areas and slots inside it.
            model.postEvent(
                MarketScreenEvent.CameraPositionChanged(
                    MapScreens.cityView, CameraUpdateReason.APPLICATION, MapScreens.topRight, MapScreens.bottomLeft,
                )
            )
            // Waits for the slot markers before reading either flow, since both are filled after
            // the camera event is handled.
            MapScreens.awaitMain { model.marketSlotsFlow.value.isNotEmpty() }

            // Compared as sets: both seeded areas must be in view, in whatever order the flow
            // lists them.
            assertEquals(setOf(1L, 2L), model.areasFlow.value.map { it.id }.toSet())
            val centre = model.marketSlotsFlow.value.single { it.id == 1L }
            // The centre area's slot marker carries its free-slot count as its description text,
            // so it must parse as a number of at least one.
            assertTrue(centre.description!!.toInt() >= 1)

            model.postEvent(MarketScreenEvent.OnAreaTap(1L))
            // The tap is handled asynchronously, so the state is awaited before the sheet and
            // selection are checked.
            MapScreens.awaitMain { model.stateFlow.value.data == AreaMapScreenState.SELECT_SLOT }

            assertEquals(AreaMapScreenState.SELECT_SLOT, model.stateFlow.value.data)
            assertEquals(MarketScreenNavKeys.SlotSelectorBottomSheet, sheets.backStack.last())
            // The tapped area is redrawn as selected, while the other areas are not checked here.
            assertTrue(model.areasFlow.value.single { it.id == 1L }.selected)
            // The area's only start point is picked for the courier.
            assertEquals(11L, screens.areas.selectedStartPointId)
        }
    }

    @Test
    fun `an area with no free slots that day is not selected and says so`() {
        StubServer.start().use { server ->
            val screens = MapScreens(server)
            val sheets = MarketBottomSheetNavigator(screens.arguments, emptySet(), BottomSheetSceneStrategy())
            val model = market(screens, sheets)
            // Side effects are collected from before the tap on Main.immediate, so the snackbar
            // effect is caught as it is emitted; the job is cancelled once the first effect
            // arrives.
            val effects = mutableListOf<MarketScreenSideEffect>()
            val screen = GlobalScope.launch(Dispatchers.Main.immediate) { model.sideEffectFlow.collect { effects += it } }
            model.postEvent(
                MarketScreenEvent.CameraPositionChanged(
                    MapScreens.cityView, CameraUpdateReason.APPLICATION, MapScreens.topRight, MapScreens.bottomLeft,
                )
            )
            // Both areas must be loaded before the tap, so that area 2 is known to the view model
            // when it is tapped.
            MapScreens.awaitMain { model.areasFlow.value.size == 2 }

            // The seed's second area has its only market slot more than a day ahead.
            model.postEvent(MarketScreenEvent.OnAreaTap(2L))
            MapScreens.awaitMain { effects.isNotEmpty() }
            screen.cancel()

            // Exactly one effect is expected: the snackbar, and no navigation or other effect.
            assertEquals(listOf(MarketScreenSideEffect.ShowMarketSlotsNotAvailableSnackbar), effects)
            // A refused tap leaves the shared area holder without a selected area, and the map
            // state stays at INIT.
            assertNull(screens.areas.selectedAreaId)
            assertEquals(AreaMapScreenState.INIT, model.stateFlow.value.data)
        }
    }

    /** The market screen's view model as the component builds it, on the day of the seed's first market slot. */
    private fun market(screens: MapScreens, sheets: MarketBottomSheetNavigator): MarketViewModel {
        // The seed's first market slot starts in three hours: its day is the one picked.
        screens.areas.selectedDate = Date(System.currentTimeMillis() + 3 * 3_600_000L)
        // Each call gets fresh mappers and a fresh side-effect holder, but the interactors and
        // holders come from the shared screens, so selections made by the view model are visible
        // through screens.areas.
        return MarketViewModel(
            screens.slotInteractor,
            screens.interactor, screens.areas, screens.slots, SlotsToMapObjectMapper(LabelUiMapper()),
            screens.navigator, sheets, AreaToMapObjectMapper(), StartPointToMapObjectMapper(), MapSideEffectHolder(),
        )
    }
}
