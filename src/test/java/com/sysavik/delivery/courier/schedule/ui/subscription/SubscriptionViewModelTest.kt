/*
 * Drives the subscription screens against a StubServer through MapScreens. A single
 * SlotSubscriptionsInteractor, built by subscriptions(), is shared by all the view models in a
 * test and carries the choices from one to the next. The first test turns notifications on and
 * chooses the selected-days mode. It then checks weekdays 0 and 2 and leaves the screen, and the
 * stub's saved JSON is checked for enabled and 1-based weekdays. The second test loads areas on
 * the map view model, then selects and deselects some of them. Every event is followed by
 * MapScreens.awaitMain on visible state, because the view models handle events asynchronously.
 */
package com.sysavik.delivery.courier.schedule.ui.subscription

import android.os.Looper
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.schedule.data.mapper.SlotSubscriptionRequestMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SlotSubscriptionResponseMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SubscriptionRequestMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SubscriptionResponseMapper
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.schedule.data.repository.SubscriptionsRemoteRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotDurationInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotSubscriptionsInteractor
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.map.MapScreens
import com.sysavik.delivery.courier.schedule.ui.subscription.daySelector.DaySelectorScreenEvent
import com.sysavik.delivery.courier.schedule.ui.subscription.daySelector.DaySelectorViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.daysOfWeek.DaysOfWeekSelectorScreenEvent
import com.sysavik.delivery.courier.schedule.ui.subscription.daysOfWeek.DaysOfWeekSelectorViewModel
import com.sysavik.delivery.courier.schedule.ui.subscription.model.DaySelectorType
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionNavigator
import com.sysavik.delivery.courier.schedule.ui.subscription.navigation.SubscriptionScreenNavKeys
import javax.inject.Provider
import com.sysavik.delivery.courier.schedule.ui.map.mapper.AreaToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.map.mapper.StartPointToMapObjectMapper
import com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas.FavoriteAreasScreenEvent
import com.sysavik.delivery.courier.schedule.ui.subscription.favoriteAreas.FavoriteAreasViewModel
import com.sysavik.delivery.courier.sdk.map.utils.MapSideEffectHolder
import com.yandex.mapkit.map.CameraUpdateReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * Sc8: the courier turns slot notifications on, picks days of the week through the day mode and
 * weekday sheets, and leaving the screen posts the subscription to the backend.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionViewModelTest {

    @Test
    fun `notifications turned on for chosen weekdays are saved to the backend on leaving`() {
        StubServer.start().use { server ->
            val screens = MapScreens(server)
            val interactor = subscriptions(screens)
            screens.mainRoute.push(ScheduleScreenNavKeys.SlotSubscriptionScreen)
            // The sheet navigator works on the same main route as the screens, so sheets pushed by
            // any view model show up on sheets.backStack.
            val sheets = SubscriptionNavigator(screens.mainRoute, emptySet(), BottomSheetSceneStrategy())
            val model = SubscriptionViewModel(interactor, screens.navigator, sheets)
            // The view model starts its work before the screen collects its state.
            shadowOf(Looper.getMainLooper()).idle()
            // Keeps the subscription state collected until the end. It is cancelled together with
            // the two sheet collectors before the backend record is read.
            val screen = MapScreens.watch(model.stateFlow)
            // No events are posted until the first load has finished.
            MapScreens.awaitMain { !model.stateFlow.value.isLoading }

            // Notifications are turned on before the days card is opened. The wait below goes on
            // the interactor's flag, because both events are handled asynchronously.
            model.postEvent(SubscriptionScreenEvent.ToggleClicked)
            model.postEvent(SubscriptionScreenEvent.DaysOfWeekCardClicked)
            MapScreens.awaitMain { interactor.enableSubscribesFlow.value }
            assertTrue(model.stateFlow.value.data.enableFlow.value)
            // Opening the days card pushes the day-mode sheet on top of the sheet back stack.
            assertEquals(SubscriptionScreenNavKeys.DaySelectorBottomSheet, sheets.backStack.last())

            val dayMode = DaySelectorViewModel(interactor, sheets)
            val dayModeSheet = MapScreens.watch(dayMode.stateFlow)
            // The day-mode sheet offers two modes. Choosing SELECTED_DAYS replaces it with the
            // weekday sheet.
            MapScreens.awaitMain { dayMode.stateFlow.value.data.size == 2 }
            dayMode.postEvent(DaySelectorScreenEvent.ItemClick(DaySelectorType.SELECTED_DAYS.id))
            MapScreens.awaitMain { sheets.backStack.last() == SubscriptionScreenNavKeys.DaysOfWeekSelectorBottomSheet }

            val weekdays = DaysOfWeekSelectorViewModel(interactor, sheets)
            val weekdaysSheet = MapScreens.watch(weekdays.stateFlow)
            // One item per day of the week. Items are picked by list index and sent by their ids.
            MapScreens.awaitMain { weekdays.stateFlow.value.data.size == 7 }
            weekdays.postEvent(DaysOfWeekSelectorScreenEvent.ItemClick(weekdays.stateFlow.value.data[0].id))
            // Waiting for each check on its own keeps the second click from being handled before
            // the first is recorded.
            MapScreens.awaitMain { weekdays.checkedItemsState.value.size == 1 }
            weekdays.postEvent(DaysOfWeekSelectorScreenEvent.ItemClick(weekdays.stateFlow.value.data[2].id))
            MapScreens.awaitMain { weekdays.checkedItemsState.value.size == 2 }
            weekdays.postEvent(DaysOfWeekSelectorScreenEvent.SelectButtonClicked)
            // The screen's 0-based indexes 0 and 2 are stored as they are. The backend later
            // receives them as 1 and 3.
            assertEquals(listOf(0, 2), interactor.daysOfWeekFlow.value)

            model.postEvent(SubscriptionScreenEvent.BackButtonClicked)
            // Leaving the subscription screen is what sends the subscription to the backend. The
            // wait ends once the route no longer has it on top.
            MapScreens.awaitMain { screens.mainRoute.backStack.last() != ScheduleScreenNavKeys.SlotSubscriptionScreen }

            // The backend counts weekdays from 1 (Monday), the screen from 0.
            listOf(screen, dayModeSheet, weekdaysSheet).forEach { it.cancel() }
            // The stub keeps the posted subscription as JSON, and its text is searched for the two
            // fields. On a mismatch, the assertion message shows the whole payload.
            val saved = server.courier.subscriptions.toString()
            assertTrue(saved, saved.contains("\"enabled\":true") && saved.contains("\"weekdays\":[1,3]"))
        }
    }

    @Test
    fun `favourite areas picked on the map go back to the subscription as changed`() {
        StubServer.start().use { server ->
            val screens = MapScreens(server)
            val interactor = subscriptions(screens)
            screens.mainRoute.push(SubscriptionScreenNavKeys.FavoriteAreasScreen)
            // Built over the map dependencies from MapScreens and the same subscription
            // interactor, so the area choice lands in the interactor.
            val model = FavoriteAreasViewModel(
                screens.interactor, screens.areas, interactor,
                SubscriptionNavigator(screens.mainRoute, emptySet(), BottomSheetSceneStrategy()),
                AreaToMapObjectMapper(), StartPointToMapObjectMapper(), MapSideEffectHolder(),
            )
            // Creation, location and a camera move over MapScreens.cityView and its corners come
            // in that order. After them the model holds the two areas visible in that region.
            model.postEvent(FavoriteAreasScreenEvent.OnCreate)
            model.postEvent(FavoriteAreasScreenEvent.UserLocationFound)
            model.postEvent(
                FavoriteAreasScreenEvent.CameraPositionChanged(
                    MapScreens.cityView, CameraUpdateReason.APPLICATION, MapScreens.topRight, MapScreens.bottomLeft,
                )
            )
            MapScreens.awaitMain { model.areasFlow.value.size == 2 }

            // Clicking areas 1 and 2 on the map selects both. Clicking chip 2 removes area 2
            // again, leaving a single selected area.
            model.postEvent(FavoriteAreasScreenEvent.OnAreaClicked(1L))
            model.postEvent(FavoriteAreasScreenEvent.OnAreaClicked(2L))
            MapScreens.awaitMain { model.selectedExtraAreasFlow.value.size == 2 }
            model.postEvent(FavoriteAreasScreenEvent.AreaChipClicked(2L))
            MapScreens.awaitMain { model.selectedExtraAreasFlow.value.size == 1 }
            // Confirming writes the selection into the interactor and leaves the screen. The wait
            // ends when the favourite-areas screen is no longer on top of the route.
            model.postEvent(FavoriteAreasScreenEvent.SelectButtonClicked)
            MapScreens.awaitMain { screens.mainRoute.backStack.last() != SubscriptionScreenNavKeys.FavoriteAreasScreen }

            assertEquals(listOf(1L), interactor.areaIdsFlow.value)
            // The interactor records that the subscription differs from what was loaded.
            assertTrue(interactor.subscriptionChanged)
        }
    }

    /** The subscription interactor over the stub backend, as the component builds it. */
    private fun subscriptions(screens: MapScreens) = SlotSubscriptionsInteractor(
        SubscriptionsRemoteRepositoryImpl(
            screens.server.api(), Provider { SubscriptionResponseMapper(SlotSubscriptionResponseMapper()) },
            Provider { SubscriptionRequestMapper(SlotSubscriptionRequestMapper()) },
        ),
        SlotDurationInteractor(screens.configuration),
    )
}
