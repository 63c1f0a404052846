/*
 * Drives NewRouteViewModel by hand over an OrdersGraph that talks to the stub backend. The backend
 * first starts a shift, and the route it then offers is fetched and passed by id to the model. Its
 * collaborators are real mappers, a worker launcher, a stub sound and an args store; the
 * navigator-app and string providers throw. The test collects the model's state, waits for the
 * route to load and posts the primary-button click. It then waits for the backend to mark the
 * route active and the sound to stop, and reads the snackbar message the model leaves for the
 * orders screen.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.communications.domain.SoundNotification
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeLevelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.orders.OrdersGraph
import com.sysavik.delivery.courier.orders.awaitUntil
import com.sysavik.delivery.courier.orders.core.ui.mapper.RoutePointFormatUiMapper
import com.sysavik.delivery.courier.orders.newRoute.data.internal.MarkNewRouteNotificationViewedWorkerLauncherImpl
import com.sysavik.delivery.courier.testing.silentAnalytics
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.orders.ui.newRoute.mapper.NewRouteUiMapper
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteScreenEvent
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class NewRouteViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The sound of the offer; its playing is not under test. */
    private val sound = object : SoundNotification {
        // Counts tryStopSound calls so the test can wait for accepting the offer to stop its
        // sound.
        var stopped = 0
        // Both start methods play nothing and return null.
        override suspend fun startOrdersSound(isPushNotification: Boolean): Any? = null
        override suspend fun startSlotsSound(isPushNotification: Boolean): Any? = null
        override fun tryStopSound() { stopped++ }
    }

    /** The offered route is shown, accepted with the primary button, and the orders list gets the backend's message. */
    @Test
    fun `the offered route is shown and accepting it activates it on the backend`() {
        StubServer.start().use { server ->
            server.startShift()
            // The graph keeps its files in the rule's temporary folder, which JUnit deletes after
            // the test.
            val graph = OrdersGraph(server, context, folder.root)
            // The model and the test share this store: the model writes the orders screen's
            // arguments into it, and the test reads them back.
            val store = NavigationArgumentsStore()
            // fetchRoute returns the route the backend offers once the shift has started; !! fails
            // the test if there is none.
            val offered = runBlocking { graph.routes.fetchRoute().data!! }
            // Two providers call error() and so throw if the accept path ever asks for them; the
            // bottom-sheet navigator is built with an empty set of entries.
            val model = NewRouteViewModel(
                offered.id.toString(), graph.routes, graph.actions, MarkNewRouteNotificationViewedWorkerLauncherImpl(context),
                Provider { NewRouteUiMapper(RoutePointFormatUiMapper(), NoticeUiMapper(NoticeLevelUiMapper())) },
                Provider { ActionMapper() }, Provider { error("no navigator app here") }, Provider { error("no strings here") },
                sound, store, silentAnalytics(), CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()),
            )

            // The screen's collection: the state is shared while somebody watches it.
            val screen = CoroutineScope(Dispatchers.Unconfined).launch { model.stateFlow.collect {} }
            // Clicking before the data is loaded would leave the model with no route to accept.
            awaitUntil { model.stateFlow.value.data != null }
            assertTrue(model.stateFlow.value.data!!.topNotice.isEmpty())

            model.postEvent(NewRouteScreenEvent.PrimaryButtonClicked)
            // One wait covers both effects of the click: the backend's status for the route and at
            // least one stop of the sound.
            awaitUntil { server.courier.routes.single { it.id == offered.id }.status == "active" && sound.stopped > 0 }

            val message = runBlocking {
                // The 5 s timeout ends the test with an exception if the model never writes the
                // orders screen's arguments.
                withTimeout(5_000) {
                    store.getArgsFlow<NavigationArgs.OrdersScreenArgs>(NavScreenKeys.OrdersPageKeys.OrdersScreen::class).first()
                }
            }
            // The snackbar carries the backend's message text as it stands.
            assertEquals(NavigationArgs.OrdersScreenArgs.ShowSnackbar("Маршрут принят"), message)
            // The collector was launched outside any test scope, so it runs until it is cancelled
            // here.
            screen.cancel()
        }
    }
}
