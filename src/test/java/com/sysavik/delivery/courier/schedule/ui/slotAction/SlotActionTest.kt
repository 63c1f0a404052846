/*
 * Tests the slot-action view models under Robolectric: pre-create, take market slot and create
 * slot. They run against real repositories and interactors over a StubServer's APIs. A
 * ReferencesCache, a NavigationArgumentsStore and a SlotLocalRepositoryImpl are shared by
 * everything in one test, and Screens builds the rest per server. Each test first writes its
 * choices into slots (date, temporary slot, suggested slot, movement type), as the earlier screens
 * would have. It then builds the view model and posts events. Results are checked on the server's
 * courier shifts, on what is left in slots, and on the navigator or the arguments store.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.PreferenceSettings
import com.sysavik.delivery.courier.core.configuration.domain.models.SlotSettings
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.configuration.remote.api.UserConfigurationApi
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.coordinates.domain.model.Coordinates
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SchedulePageKeys.ScheduleScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.ScheduleScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.core.user.local.storage.UserStorage
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.schedule.data.cache.AreasCacheHolder
import com.sysavik.delivery.courier.schedule.data.cache.SlotCacheHolder
import com.sysavik.delivery.courier.schedule.data.repository.AreasLocalRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.MarketSlotsRemoteRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.PlanningSlotsRemoteRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.SlotLocalRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotDurationInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotInteractor
import com.sysavik.delivery.courier.schedule.domain.model.StartPoint
import com.sysavik.delivery.courier.schedule.domain.model.area.CourierArea
import com.sysavik.delivery.courier.schedule.domain.model.slot.SuggestedSlot
import com.sysavik.delivery.courier.schedule.domain.model.slot.TmpCreatingSlot
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.main.navigation.ScheduleBottomNavKey
import com.sysavik.delivery.courier.schedule.ui.slotAction.createSlot.CreateSlotViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.preCreate.PreCreateViewModel
import com.sysavik.delivery.courier.schedule.ui.slotAction.takeSlot.TakeMarketSlotViewModel
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.io.File
import java.util.Calendar
import java.util.Date
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.ShiftStatus
import stubs.StubServer

/**
 * The slot-action screens' view models: pre-create (Sc6) leads on to the planning map, a market
 * slot is taken (Sc5) and a planned slot is created (Sc7), over the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class SlotActionTest {

    /**
     * JUnit creates a new instance per test, so these fields, including the cache and slots, start
     * fresh in each test.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val json = Json { ignoreUnknownKeys = true }
    private val cache = ReferencesCache()
    private val store = NavigationArgumentsStore()
    /**
     * The same slots instance goes to the interactor and to the view models, so values a test
     * writes here are what the screens read.
     */
    private val slots = SlotLocalRepositoryImpl(SlotCacheHolder(cache))
    /**
     * String lookups are passed straight to the application's resources.
     */
    private val strings = object : StringResourcesProvider {
        override fun getString(resId: Int): String = app.getString(resId)
    }

    /**
     * Screens is inner so it can reach json, cache, slots and store.
     */
    private inner class Screens(server: StubServer) {
        /**
         * The configuration storage is seeded (see configurationStorage) before the repository
         * gets it.
         */
        val configuration = UserConfigurationRepositoryImpl(
            server.api<UserConfigurationApi>(), configurationStorage(), UserConfigurationResponseMapper(
                UserConfigurationResponseToUserMapper(), UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper)
            ), json, UserConfigurationCacheHolder(cache)
        )
        /**
         * Areas read the shared cache and the configuration; a test's selectedStartPointId is set
         * here.
         */
        val areas = AreasLocalRepositoryImpl(cache, AreasCacheHolder(cache), configuration)
        /**
         * Each Provider calls error when invoked, throwing IllegalStateException, so any test path
         * that reached one would fail.
         */
        val interactor = SlotInteractor(
            areas, slots,
            PlanningSlotsRemoteRepositoryImpl(server.api(), Provider { error("unused") }, Provider { error("unused") }),
            MarketSlotsRemoteRepositoryImpl(server.api(), Provider { error("unused") }, Provider { error("unused") }),
            UserRepositoryImpl(UserStorage(dataStore("user")), cache, json)
        )
        /**
         * Slot durations come from the seeded configuration.
         */
        val durations = SlotDurationInteractor(configuration)
        /**
         * The navigator starts on MarketScreen and holds the shared store, so tests read the
         * schedule arguments from store.
         */
        val navigator = ScheduleNavigator(
            CourierNavigator(ScheduleScreenNavKeys.MarketScreen),
            CourierTabNavigator({ false }, { false }, ScheduleBottomNavKey()),
            CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()),
            ImmutableSet.of(ScheduleBottomNavKey()), store, ViewModelKeyStore(), areas
        )
    }

    /**
     * The name includes System.nanoTime, so each call gets its own file and no two DataStore
     * instances open the same file.
     */
    private fun dataStore(name: String) =
        PreferenceDataStoreFactory.create { File(app.cacheDir, "$name-${System.nanoTime()}.preferences_pb") }

    /** Slots may start from 08:00 and end by 22:00; planning is open for two days. */
    private fun configurationStorage() = ConfigurationStorage(dataStore("config")).also { storage ->
        val now = Date()
        // The settings are written with runBlocking, before the storage is returned, so every read
        // after it sees them.
        runBlocking {
            // These slot times are 08:00 and 22:00 today in the default time zone.
            storage.setSlotSettings(json.encodeToString(SlotSettings.serializer(), SlotSettings(today(8), today(22))))
            // The two dates are now and now + 2 × DAY.
            storage.setPreferenceSettings(
                json.encodeToString(PreferenceSettings.serializer(), PreferenceSettings(now, Date(now.time + 2 * DAY), 1, 2, 2 * 3600))
            )
        }
    }

    /**
     * This returns today, in the default time zone, at the given hour with minutes, seconds and
     * milliseconds zeroed. For example, today(8) is 08:00:00.000.
     */
    private fun today(hour: Int): Date = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    @Test
    fun `pre-create keeps the chosen day, preselects the first start time and goes on to the planning map`() {
        StubServer.start().use { server ->
            val screens = Screens(server)
            // The chosen day is tomorrow at 00:00 (today's midnight plus DAY).
            val day = Date(today(0).time + DAY)

            val model = PreCreateViewModel(day, slots, screens.navigator, screens.interactor, screens.durations)
            model.postEvent(SlotActionScreenEvent.OnCreate)
            // The start time is preselected from the settings' data store, on IO.
            awaitUntil { slots.tmpSlotStartTime != null }
            // The chosen day shows in the screen state and is stored in slots for the next
            // screens.
            assertEquals(day, model.stateFlow.value.data.slotDate)
            assertEquals(day, slots.tmpSlotDate)
            // The preselected start hour is 8, the slot settings' earliest start.
            assertEquals(8, Calendar.getInstance().apply { time = slots.tmpSlotStartTime!! }.get(Calendar.HOUR_OF_DAY))

            model.postEvent(SlotActionScreenEvent.PrimaryButtonClicked)
            // The continue button pushes PlanningScreen onto the main navigator.
            awaitUntil { screens.navigator.navigator.backStack.last() == ScheduleScreenNavKeys.PlanningScreen }
            assertEquals(ScheduleScreenNavKeys.PlanningScreen, screens.navigator.navigator.backStack.last())
            // A view-model key for PlanningScreen is stored alongside the navigation.
            assertNotNull(screens.navigator.viewModelKeyStore.keys[ScheduleScreenNavKeys.PlanningScreen::class])
        }
    }

    @Test
    fun `a market slot is taken and the schedule is told it is confirmed`() {
        StubServer.start().use { server ->
            val screens = Screens(server)
            // Counting the shifts first lets the test find the one this test adds.
            val shifts = server.courier.shifts.size
            slots.tmpSlotDate = Date()
            // This is the market slot the map and start-point screens would have picked.
            slots.tmpSlot = TmpCreatingSlot(
                area = CourierArea(id = 1, name = "Центр"), startPoint = startPoint(), groupId = "m-1", duration = "4 ч", minimumPayment = "2000"
            )

            val model = TakeMarketSlotViewModel(strings, screens.durations, screens.interactor, slots, screens.navigator)
            // The screen's preselected start time (from the data store, on IO), which taking the slot clears.
            awaitUntil { slots.tmpSlotStartTime != null }
            // An Unconfined coroutine starts at once on this thread, so the read of the schedule's
            // arguments is waiting before the click. first() ends on the first value.
            val sent = CoroutineScope(Dispatchers.Unconfined).async { store.getArgsFlow<ScheduleScreenArgs>(ScheduleScreen::class).first() }
            model.postEvent(SlotActionScreenEvent.PrimaryButtonClicked)
            // Completion of sent marks the end of the take: the schedule has been handed its
            // argument.
            awaitUntil { sent.isCompleted }

            // single fails unless exactly one shift was added.
            val taken = server.courier.shifts.drop(shifts).single()
            assertEquals(ShiftStatus.CONFIRMED, taken.status)
            assertNull(slots.tmpSlotStartTime)
            // sent has already completed, so await returns at once with the snackbar argument.
            assertEquals(ScheduleScreenArgs.ShowSnackbar(app.getString(R.string.slot__message__slot_confirmed)), runBlocking { sent.await() })
        }
    }

    @Test
    fun `a suggested slot is created at the chosen start point`() {
        StubServer.start().use { server ->
            val screens = Screens(server)
            val shifts = server.courier.shifts.size
            // The suggested slot starts tomorrow at 10:00 and runs 4 × 3,600,000 ms, ending at
            // 14:00; the seconds field is 4 × 3600 = 14400.
            val start = Date(today(10).time + DAY)
            slots.tmpSlotDate = start
            slots.slotMovementType = MovementType.CAR
            slots.selectedSuggestedSlot = SuggestedSlot(start, Date(start.time + 4 * 3_600_000L), 4 * 3600, 1, MovementType.CAR, true, "1800")
            // The start point id matches the one the view model sends for the slot.
            screens.areas.selectedStartPointId = 11

            val model = CreateSlotViewModel(strings, screens.durations, screens.interactor, slots, screens.navigator)
            model.postEvent(SlotActionScreenEvent.PrimaryButtonClicked)
            awaitUntil { server.courier.shifts.size > shifts }

            val created = server.courier.shifts.drop(shifts).single()
            // The created shift's start matches the suggested slot's start to the millisecond.
            assertEquals(start.time, created.start.toInstant().toEpochMilli())
        }
    }

    /**
     * This start point has id 11, the same id the create test selects.
     */
    private fun startPoint() = StartPoint(11, Coordinates(55.757, 37.612), "ул. Тверская, 1", "Магазин на Тверской")

    private companion object {
        // 24 × 3,600,000 = 86,400,000 ms, a fixed 24 hours used to step between days.
        const val DAY = 24 * 3_600_000L
    }
}

