/*
 * One Robolectric test builds OrdersViewModel by hand from an OrdersGraph, real repositories and
 * use cases, and a StubServer, then follows the orders tab through one shift. The tab first shows
 * the offered route. After the route is accepted and fetched on IO, the tab shows its waypoints,
 * in the order stored in Room, with the where-to-wait address from the stub. Once the shift is
 * marked finishing and every order is delivered, the navigator's back stack ends with the
 * route-finish sheet and the state becomes NoActiveShiftState. All waits go through a private
 * awaitUntil that turns the main looper and its clock until a condition holds or sixty seconds
 * pass.
 */
package com.sysavik.delivery.courier.orders.main

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.data.util.RequestSynchronizer
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.timers.ui.mapper.TimerUiMapper
import com.sysavik.delivery.courier.core.ui.delegate.address.AddressWithNavUiDelegate
import com.sysavik.delivery.courier.core.workflow.domain.internal.IsActiveWorkUseCaseImpl
import com.sysavik.delivery.courier.core.workflow.domain.internal.NeedTrackGeoUseCaseImpl
import com.sysavik.delivery.courier.location.data.cache.LocationCacheHolder
import com.sysavik.delivery.courier.location.data.mapper.LocationFromEntityMapper
import com.sysavik.delivery.courier.location.data.mapper.LocationToEntityMapper
import com.sysavik.delivery.courier.location.data.repository.LocationLocalRepositoryImpl
import com.sysavik.delivery.courier.location.domain.internal.IsTimeoutLocationSendingErrorUseCaseImpl
import com.sysavik.delivery.courier.location.local.database.LocationCacheDatabase
import com.sysavik.delivery.courier.orders.OrdersGraph
import com.sysavik.delivery.courier.orders.core.domain.internal.HasActiveOrdersUseCaseImpl
import com.sysavik.delivery.courier.orders.core.domain.internal.RefreshDeliveryListUseCaseImpl
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavigator
import com.sysavik.delivery.courier.orders.core.ui.utils.OperationsTimerManager
import com.sysavik.delivery.courier.orders.main.data.cache.WhereToWaitCacheHolder
import com.sysavik.delivery.courier.orders.main.data.mapper.WTWAddressMapper
import com.sysavik.delivery.courier.orders.main.data.repository.OrdersScreenStateRepositoryImpl
import com.sysavik.delivery.courier.orders.main.data.repository.WhereToWaitRepositoryImpl
import com.sysavik.delivery.courier.orders.main.ui.OrdersViewModel
import com.sysavik.delivery.courier.orders.main.ui.mapper.WaypointUiMapper
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenEvent
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState
import com.sysavik.delivery.courier.orders.main.ui.navigation.provideBottomNavKey
import com.sysavik.delivery.courier.orders.main.ui.utils.OrdersStateReducer
import com.sysavik.delivery.courier.orders.main.ui.utils.WtwAddressStateHolder
import com.sysavik.delivery.courier.orders.deliverAll
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.schedule.data.mapper.ActiveShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.OnShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShopMapper
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.ShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.HasBeginningShiftUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.HasNeedGeoFlagUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.IsOnShiftUseCaseImpl
import com.sysavik.delivery.courier.schedule.local.storage.ShiftStorage
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.testing.silentAnalytics
import android.os.Looper
import java.io.File
import java.time.Duration
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.ShiftStatus
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class OrdersViewModelTest {
    /**
     * Holds the shift DataStore file, fresh for each test.
     */
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Robolectric's application context, used by OrdersGraph and the in-memory location database.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The orders tab as the component builds it (ViewModelCImpl's OrdersViewModel): the offered
     * route, then the accepted one's waypoints from the backend kept in Room with the where-to-wait
     * address cached, and once the last order of the shift's last route is handed over, no shift
     * and the route-finish sheet.
     */
    @Test
    fun `the tab shows the offer, then the active route's waypoints, then no shift and the finished route's result`() {
        // use closes the stub server when the block ends, also when an assertion throws.
        StubServer.start().use { server ->
            val shift = server.startShift()
            val route = server.courier.routes.single { it.shift == shift }
            val graph = OrdersGraph(server, context, folder.root)
            // One shift repository serves the need-geo check, the on-shift check and the view
            // model itself, so all three read the same shift state.
            val shifts = ActiveShiftRepositoryImpl(
                server.api(), { OnShiftMapper() }, { ActiveShiftMapper() },
                ShiftStorage(PreferenceDataStoreFactory.create { File(folder.root, "shift.preferences_pb") }),
                RequestSynchronizer(), graph.json, graph.references,
            )
            // An in-memory Room database is discarded with the test; this repository only feeds
            // the timeout check on location sending.
            val locations = LocationLocalRepositoryImpl(
                Room.inMemoryDatabaseBuilder(context, LocationCacheDatabase::class.java).build().locationDao(), graph.locationStorage,
                { LocationToEntityMapper }, { LocationFromEntityMapper }, LocationCacheHolder(graph.references), graph.json,
            )
            // The holder is kept in a variable because its address flow is read after the route is
            // accepted.
            val wtw = WtwAddressStateHolder(WhereToWaitRepositoryImpl(server.api(), { WTWAddressMapper() }, WhereToWaitCacheHolder(graph.references)))
            // The same tab key goes to CourierTabNavigator and into the navigator's first set.
            val tab = provideBottomNavKey()
            // The back stack starts at the main screen key; the wait at the end looks at its last
            // entry.
            val navigator = OrdersNavigator(
                CourierNavigator(NavScreenKeys.AppScreenKeys.MainScreen), CourierTabNavigator({ false }, { false }, tab),
                ImmutableSet.of(tab), ImmutableSet.of(), ImmutableSet.of(), BottomSheetSceneStrategy(),
            )
            // Providers built with error() throw if the view model ever asks for the prolongation
            // mapper or a navigator app.
            val model = OrdersViewModel(
                RefreshDeliveryListUseCaseImpl(graph.delivery),
                NeedTrackGeoUseCaseImpl(
                    HasNeedGeoFlagUseCaseImpl(shifts),
                    IsActiveWorkUseCaseImpl(
                        HasActiveOrdersUseCaseImpl(graph.delivery, graph.routes),
                        HasBeginningShiftUseCaseImpl(ShiftRepositoryImpl(server.api(), { ShiftMapper(ShopMapper()) }, { error("no prolongation here") }, graph.references)),
                        IsOnShiftUseCaseImpl(shifts),
                    ),
                ),
                IsTimeoutLocationSendingErrorUseCaseImpl(locations), graph.routes, shifts, OrdersScreenStateRepositoryImpl(),
                WaypointUiMapper(LabelUiMapper(), TimerUiMapper), OperationsTimerManager(), OrdersStateReducer(), wtw,
                silentAnalytics(), Provider { error("no navigator app here") }, navigator,
            )
            // The Unconfined collector keeps stateFlow subscribed the way the screen would, until
            // it is cancelled at the end.
            val screen = CoroutineScope(Dispatchers.Unconfined).launch { model.stateFlow.collect {} }
            // OnCreate is sent before OnStart, the same order as the lifecycle.
            model.postEvent(OrdersScreenEvent.OnCreate)
            model.postEvent(OrdersScreenEvent.OnStart)
            // Waiting for loading to end as well means the assertion reads the settled offer and
            // not an intermediate state.
            awaitUntil { model.stateFlow.value.data is OrdersScreenState.NewRouteState && !model.stateFlow.value.isLoading }
            assertEquals(OrdersScreenState.NewRouteState(route.id.toString()), model.stateFlow.value.data)

            // The offer's sheet accepts it and fetches the route (off the main thread, which the
            // view model's refreshes share): the tab follows the route's flow.
            val accepted = CoroutineScope(Dispatchers.IO).async {
                // Accepts the route with every other argument left null, then fetches it in the
                // same coroutine, so the fetch sees the accepted route.
                graph.actions.doActionOnRoute(null, "accept", null, null, null, null)
                graph.routes.fetchRoute()
            }
            // Waiting for both means the waypoint state checked below comes from the fetch after
            // acceptance.
            awaitUntil { accepted.isCompleted && model.stateFlow.value.data is OrdersScreenState.RouteWaypointsState }
            val shown = (model.stateFlow.value.data as OrdersScreenState.RouteWaypointsState).waypoints
            assertEquals(route.waypoints.size, shown.size)
            // Lists are compared in full, so the tab must keep the same ids in the same order as
            // the waypoints stored in Room; ids are compared as strings.
            assertEquals(runBlocking { graph.waypoints.getWaypoints() }.map { it.id.toString() }, shown.map { it.id })
            // first takes the flow's current value; the cast throws if the holder emitted anything
            // other than an address delegate.
            val address = runBlocking { wtw.wtwAddressStateFlow.first() } as AddressWithNavUiDelegate
            assertEquals("ул. Тверская, 1", address.address)

            // The courier ends the shift early: it finishes with the route's last order, after which
            // the details screen fetches the route, and the tab shows the finished route's sheet.
            shift.status = ShiftStatus.FINISHING
            // Delivers every order of the route at the stub; the shift was marked finishing just
            // before, so this is the shift's last route.
            server.deliverAll(route)
            // Launched and not awaited, the fetch runs on IO while awaitUntil turns the main
            // looper.
            CoroutineScope(Dispatchers.IO).launch { graph.routes.fetchRoute() }
            // Last entry means the finish sheet was pushed on top of whatever the tab had shown.
            awaitUntil { navigator.backStack.last() == OrdersNavKeys.RouteFinishBottomSheet(route.id) }
            // A pull while a refresh runs is dropped: the courier pulls until the shift's end shows.
            awaitUntil {
                (model.stateFlow.value.data == OrdersScreenState.NoActiveShiftState).also { if (!it) model.postEvent(OrdersScreenEvent.Refresh) }
            }
            // Stops the collector started for stateFlow.
            screen.cancel()
        }
    }

    /** Runs the main looper and its clock until [done] holds: the refreshes and fetches run on IO, slow on a loaded machine. */
    private fun awaitUntil(done: () -> Boolean) {
        // Deadline of sixty seconds from the first call; check throws IllegalStateException with
        // "timed out" once it passes.
        val end = System.currentTimeMillis() + 60_000
        // done is checked before each turn, so a condition that already holds returns at once
        // without idling the looper.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each turn advances the main looper's clock by 50 ms and runs the tasks that fall
            // due, which also moves time-based work such as timers forward; the 10 ms sleep lets
            // the IO threads make progress between turns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
