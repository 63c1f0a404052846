/*
 * Builds the take-shift stack by hand over a StubServer. The planning repository accepts a
 * suggested slot that starts ten minutes from now and lasts four hours. The stub's shift record is
 * then set to confirmed and its photos to valid, so the screen has a shift ready to take. The
 * repositories share one ReferencesCache, and the navigator posts arguments into one
 * NavigationArgumentsStore that the test reads at the end. After the state flow is collected and
 * the main looper is pumped, the shown address is checked. Then the take button is pressed, and
 * the test checks the backend shift status and the snackbar argument sent to the orders screen.
 */
package com.sysavik.delivery.courier.schedule.ui.takeShift

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.actionOnEntity.data.mapper.ActionOnEntityMapper
import com.sysavik.delivery.courier.core.communications.domain.SoundNotification
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.data.util.RequestSynchronizer
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrdersScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.OrdersScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.location.presentation.internal.LocationServiceLifecycleManagerImpl
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.testing.silentAnalytics
import com.sysavik.delivery.courier.schedule.data.cache.AreasCacheHolder
import com.sysavik.delivery.courier.schedule.data.mapper.ActiveShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.OnShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShopMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlEntityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlItemResponseMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlResponseMapper
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.AreasLocalRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.PhotoControlRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.PlanningSlotsRemoteRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.ShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.PhotoControlInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.local.database.ScheduleDatabase
import com.sysavik.delivery.courier.schedule.local.extensions.photoControlStore
import com.sysavik.delivery.courier.schedule.local.extensions.shiftStore
import com.sysavik.delivery.courier.schedule.local.storage.PhotoControlStorage
import com.sysavik.delivery.courier.schedule.local.storage.ShiftStorage
import com.sysavik.delivery.courier.schedule.remote.api.ScheduleApi
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.main.navigation.ScheduleBottomNavKey
import com.sysavik.delivery.courier.schedule.ui.takeShift.mapper.ShiftUiMapper
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.io.File
import java.util.Date
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.PhotoStatus
import stubs.ShiftStatus
import stubs.StubServer

/**
 * The take-shift screen (Sc9): a confirmed shift about to begin is shown with its start point, and
 * taking it starts it on the backend and sends the courier on to the orders.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class TakeShiftViewModelTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * ignoreUnknownKeys lets responses carry fields the mappers do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * One cache instance is passed to the shift, active-shift and configuration repositories and
     * to the areas repository inside the navigator, so they all read and write the same entries.
     */
    private val cache = ReferencesCache()
    /**
     * The navigator writes its arguments here, and the test reads the orders screen's arguments
     * from the same instance.
     */
    private val store = NavigationArgumentsStore()

    private fun idle() {
        // View model work runs on the main dispatcher, requests on IO.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test
    fun `a beginning shift is shown and taking it opens the orders with the started message`() {
        StubServer.start().use { server ->
            val start = Date(System.currentTimeMillis() + 10 * 60_000L)
            // Accepting a suggested slot never calls these mappers. If it did, the throwing
            // providers would fail the test.
            val planning = PlanningSlotsRemoteRepositoryImpl(server.api(), Provider { error("unused") }, Provider { error("unused") })
            runBlocking { planning.acceptAvailableSuggestedSlot(start, Date(start.time + 4 * 3_600_000L), 11L, MovementType.CAR, true) }
            // The accepted slot is taken to be the last shift the stub appended. It is changed in
            // place, so the backend reports it confirmed with every photo valid.
            val shift = server.courier.shifts.last()
            shift.status = ShiftStatus.CONFIRMED
            shift.photos.values.forEach { it.status = PhotoStatus.VALID }

            val shifts = ShiftRepositoryImpl(server.api<ScheduleApi>(), Provider { ShiftMapper(ShopMapper()) }, Provider { error("unused") }, cache)
            // Main-thread queries are allowed because view model work, and with it the
            // photo-control DAO calls, can run on the Robolectric main looper.
            val database = Room.inMemoryDatabaseBuilder(app, ScheduleDatabase::class.java).allowMainThreadQueries().build()
            val photos = PhotoControlRepositoryImpl(
                server.api(), database.photoControlStatusDao(), PhotoControlStorage(app.photoControlStore), Provider { error("unused") },
                PhotoControlResponseMapper(PhotoControlItemResponseMapper(), ActionOnEntityMapper()), PhotoControlEntityMapper(json), json, silentAnalytics()
            )
            val active = ActiveShiftRepositoryImpl(
                server.api<ScheduleApi>(), Provider { OnShiftMapper() }, Provider { ActiveShiftMapper() }, ShiftStorage(app.shiftStore), RequestSynchronizer(), json, cache
            )
            // The nanoTime suffix gives each run its own preferences file. DataStore refuses two
            // active instances on one file in the same process.
            val configuration = UserConfigurationRepositoryImpl(
                server.api(), ConfigurationStorage(PreferenceDataStoreFactory.create { File(app.cacheDir, "config-${System.nanoTime()}.preferences_pb") }),
                UserConfigurationResponseMapper(UserConfigurationResponseToUserMapper(), UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper)),
                json, UserConfigurationCacheHolder(cache)
            )
            // Builds the navigator from the real course, tab and bottom-sheet navigators. Its
            // arguments go to the shared store.
            val navigator = ScheduleNavigator(
                CourierNavigator(ScheduleScreenNavKeys.MarketScreen), CourierTabNavigator({ false }, { false }, ScheduleBottomNavKey()),
                CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()), ImmutableSet.of(ScheduleBottomNavKey()), store,
                ViewModelKeyStore(), AreasLocalRepositoryImpl(cache, AreasCacheHolder(cache), configuration)
            )
            // Asks the shift repository for the started shift once, through the shared cache,
            // before the model exists. The result is not used.
            runBlocking { shifts.getStartedShift() }

            // The last provider throws if the model ever asks for it. The string provider reads
            // real resources from the Robolectric application.
            val model = TakeShiftViewModel(
                ShiftInteractor(shifts, active, photos, PhotoControlInteractor(photos)), shifts, ShiftUiMapper,
                LocationServiceLifecycleManagerImpl(app), silentAnalytics<SoundNotification>(), navigator,
                object : StringResourcesProvider { override fun getString(resId: Int) = app.getString(resId) }, Provider { error("unused") }
            )
            // The state flow is shared only while someone collects it, as the screen does.
            val collecting = GlobalScope.launch(Dispatchers.Main.immediate) { model.stateFlow.collect {} }
            // After idling, the state holds the start point's address as the stub returned it.
            idle()
            assertEquals("ул. Тверская, 1", model.stateFlow.value.data?.addressUiDelegate?.address)

            model.postEvent(TakeShiftScreenEvent.TakeShiftButtonClicked)
            idle()

            // The collector is stopped before the asserts. From this point only the stub's record
            // and the argument store are read.
            collecting.cancel()
            assertEquals(ShiftStatus.ON_SHIFT, shift.status)
            // first suspends until an orders-screen argument is available in the store. It must be
            // the started-slot snackbar text.
            val sent = runBlocking { store.getArgsFlow<OrdersScreenArgs>(OrdersScreen::class).first() }
            assertEquals(OrdersScreenArgs.ShowSnackbar(app.getString(R.string.slot__message__slot_started)), sent)
            database.close()
        }
    }
}
