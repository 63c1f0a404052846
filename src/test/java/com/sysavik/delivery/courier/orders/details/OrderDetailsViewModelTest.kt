/*
 * Two Robolectric tests drive OrderDetailsViewModel against a StubServer whose route has been
 * accepted, and both start from the route's first operation of type "A". The first test wires the
 * view model by hand from an OrdersGraph and checks that the single offered action moves the
 * operation's status at the stub. The second test takes the view model from AppGraph's factory and
 * runs it with a test WorkManager while the stub is unavailable. It checks that the action is kept
 * unsynced in the action history and that a tagged sync work is enqueued, then that the work, once
 * run, moves the stub's status and marks the entry synced. Each test keeps a collector on
 * stateFlow, waits on conditions with awaitUntil, and cancels the collector at the end.
 */
package com.sysavik.delivery.courier.orders.details

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.LabelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeLevelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.timers.ui.mapper.TimerUiMapper
import com.sysavik.delivery.courier.orders.OrdersGraph
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.orders.signIn
import com.sysavik.delivery.courier.orders.locate
import com.sysavik.delivery.courier.location.local.extension.locationStore
import com.sysavik.delivery.courier.location.local.storage.LocationStorage
import com.sysavik.delivery.courier.orders.signOut
import kotlinx.coroutines.async
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.orders.awaitUntil
import com.sysavik.delivery.courier.orders.biometry.data.repository.BiometryRepository
import com.sysavik.delivery.courier.orders.biometry.local.storage.BiometryStorage
import com.sysavik.delivery.courier.orders.core.domain.internal.RefreshDeliveryListUseCaseImpl
import com.sysavik.delivery.courier.orders.core.ui.mapper.RoutePointFormatUiMapper
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator
import com.sysavik.delivery.courier.orders.core.ui.utils.OperationsTimerManager
import com.sysavik.delivery.courier.orders.details.ui.OrderDetailsScreenEvent
import com.sysavik.delivery.courier.orders.details.ui.OrderDetailsViewModel
import com.sysavik.delivery.courier.orders.details.ui.mapper.OperationDetailsUiMapper
import com.sysavik.delivery.courier.orders.post
import com.sysavik.delivery.courier.testing.silentAnalytics
import com.sysavik.delivery.courier.orders.startShift
import java.io.File
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class OrderDetailsViewModelTest {
    /**
     * A fresh directory for each test; OrdersGraph gets its root and the biometry DataStore file
     * is created inside it, so no file is shared between tests.
     */
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Robolectric's application context, handed to OrdersGraph.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The details screen shows the operation from the route and its next-action button moves it on at the backend. */
    @Test
    fun `the operation is shown and its next action is sent and shown moved on`() {
        // use closes the stub server when the block ends, also when an assertion throws.
        StubServer.start().use { server ->
            val shift = server.startShift()
            // single throws unless exactly one route belongs to the shift just started.
            val route = server.courier.routes.single { it.shift == shift }
            // Sends the accept action for the route to the stub before the app fetches anything,
            // so the route the graph reads is already accepted.
            server.post("route/${route.id}/do", buildJsonObject { put("code", "accept") })
            // first throws if the route has no operation of this type; the assertions at the end
            // read status from this same stub object.
            val pickup = route.operations.first { it.type == "A" }
            val graph = OrdersGraph(server, context, folder.root)
            // The fetch finishes before the view model exists, so the model finds the operation
            // with pickup.id already in the graph's storage.
            runBlocking { graph.routes.fetchRoute() }
            // The back stack starts with the details screen key for this operation; the empty sets
            // leave the navigator without extra entries.
            val navigator = OrderDetailsNavigator(
                CourierNavigator(NavScreenKeys.OrdersPageKeys.OrderDetailsScreen(pickup.id)),
                CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()), NavigationArgumentsStore(),
                ImmutableSet.of(), ImmutableSet.of(), BottomSheetSceneStrategy(),
            )
            // Providers built with error() throw as soon as the view model asks for voice support,
            // bluetooth or a navigator app, so the test fails with that message if the flow
            // reaches one of them.
            val model = OrderDetailsViewModel(
                pickup.id, graph.changeDeliveryStatus, RefreshDeliveryListUseCaseImpl(graph.delivery), graph.delivery,
                OperationDetailsUiMapper(ActionMapper(), TimerUiMapper, NoticeUiMapper(NoticeLevelUiMapper()), LabelUiMapper(), RoutePointFormatUiMapper()),
                OperationsTimerManager(), Provider { error("no voice support here") }, Provider { ActionMapper() }, Provider { ActionUiMapper() },
                BiometryRepository(BiometryStorage(PreferenceDataStoreFactory.create { File(folder.root, "biometry.preferences_pb") }),
                    graph.database.biometryBleDao(), server.api(), graph.json),
                Provider { error("no bluetooth here") }, silentAnalytics(), Provider { error("no navigator app here") }, navigator,
            )
            // The Unconfined collector keeps stateFlow subscribed the way the screen would, until
            // it is cancelled at the end.
            val screen = CoroutineScope(Dispatchers.Unconfined).launch { model.stateFlow.collect {} }
            awaitUntil { model.stateFlow.value.data != null }
            assertEquals("Забрать заказ", model.stateFlow.value.data!!.headerLabel)
            // single requires exactly one offered action; mapped through ActionMapper, it is what
            // the button event carries.
            val next = model.details!!.availableActions.single()

            model.postEvent(OrderDetailsScreenEvent.ActionButtonActivated(ActionMapper()(next)))
            // Both conditions are needed: the new action list alone can appear while the request
            // is still marked as sending, and the check below must run after the request ends.
            awaitUntil { model.details!!.availableActions.map { it.code } == listOf("picked_up") && !model.stateFlow.value.isSendingRequest }

            // The stub's own record moved to "arrived", so the request reached the backend and was
            // not only applied locally.
            assertEquals("arrived", pickup.status)
            screen.cancel()
        }
    }

    /** Runs [block] off the main looper while the looper turns: the app's client answers on it. */
    private fun <T> beside(block: suspend () -> T): T {
        // The block starts on IO, which leaves the calling thread free for awaitUntil; once it has
        // completed, await returns at once with the result or rethrows the block's exception.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        awaitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /**
     * Offline: with the backend down, the step the screen's button sends is stored in the app's
     * Room queue and shown done; the sync work the screen scheduled sends it once the backend answers.
     */
    @Test
    fun `with the backend down the action is queued, shown done and synced when it answers`() {
        StubServer.start().use { server ->
            val shift = server.startShift()
            val route = server.courier.routes.single { it.shift == shift }
            server.post("route/${route.id}/do", buildJsonObject { put("code", "accept") })
            val pickup = route.operations.first { it.type == "A" }
            // The test WorkManager is set up right after the graph and before sign-in, with the
            // app's worker factory so workers get their dependencies, and with SynchronousExecutor
            // so work runs on the thread that triggers it.
            val graph = AppGraph()
            WorkManagerTestInitHelper.initializeTestWorkManager(graph.app,
                Configuration.Builder().setWorkerFactory(graph.app.workerFactory).setExecutor(SynchronousExecutor()).build())
            graph.signIn(server)
            // A location is stored here and cleared near the end, before signOut.
            val location = LocationStorage(graph.app.locationStore).apply { locate() }
            val actions = graph.singleton.actionsRouteRepositoryImpl()
            // Fetches the route through beside, so the route is stored before the view model is
            // created for pickup.id.
            beside { graph.singleton.routeRepositoryImpl().fetchRoute() }
            val model = graph.factory<OrderDetailsViewModel.Factory>(OrderDetailsViewModel::class.java).create(pickup.id)
            val screen = CoroutineScope(Dispatchers.Unconfined).launch { model.stateFlow.collect {} }
            awaitUntil { model.details != null }

            // The stub goes down before the button event, so the action request fails and the
            // action goes to the queue.
            server.courier.unavailable = true
            model.postEvent(OrderDetailsScreenEvent.ActionButtonActivated(ActionMapper()(model.details!!.availableActions.single())))
            awaitUntil { model.details!!.availableActions.map { it.code } == listOf("picked_up") && !model.stateFlow.value.isSendingRequest }

            // The backend still holds "new" while the screen already offers "picked_up": the step
            // is shown done locally only.
            assertEquals("new", pickup.status)
            // Exactly one history entry, not yet synced.
            assertFalse(beside { actions.getHistoryActions() }.single().synced)
            val workManager = WorkManager.getInstance(graph.app)
            // single requires exactly one work with the sync tag.
            val work = workManager.getWorkInfosByTag("sysavikCourier:syncRouteWorkerTag").get().single()
            // ENQUEUED: the work waits for its initial delay and has not run.
            assertEquals(WorkInfo.State.ENQUEUED, work.state)

            server.courier.unavailable = false
            // Meeting the delay lets the test driver run the work; it is called through beside
            // because the work then runs on the calling thread and its requests need the thread
            // awaitUntil keeps turning.
            beside { WorkManagerTestInitHelper.getTestDriver(graph.app)!!.setInitialDelayMet(work.id) }
            awaitUntil { workManager.getWorkInfoById(work.id).get()!!.state == WorkInfo.State.SUCCEEDED }
            // After the work succeeds, the stub's record has moved and the same single history
            // entry is marked synced.
            assertEquals("arrived", pickup.status)
            assertTrue(beside { actions.getHistoryActions() }.single().synced)
            screen.cancel()
            runBlocking { location.clear() }
            graph.signOut()
        }
    }
}
