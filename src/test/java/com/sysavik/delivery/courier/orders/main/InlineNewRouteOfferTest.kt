package com.sysavik.delivery.courier.orders.main

import android.net.Uri
import android.os.Looper
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.orders.main.ui.OrdersViewModel
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenEvent
import com.sysavik.delivery.courier.orders.main.ui.model.OrdersScreenState
import com.sysavik.delivery.courier.orders.signIn
import com.sysavik.delivery.courier.orders.signOut
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.orders.ui.newRoute.NewRouteViewModel
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteScreenEvent
import com.sysavik.delivery.courier.orders.ui.newRoute.model.NewRouteScreenSideEffect
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.startSignedIn
import com.sysavik.delivery.courier.testing.texts
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class InlineNewRouteOfferTest {

    /**
     * Inline: the orders tab (its view model from the app's component) shows a route in
     * acceptance as the inline offer, the NewRouteContent entry of the tab's single-screen routes;
     * declining it there declines the route on the backend, the offer closes with the tab's refresh
     * and the backend's message, and the tab shows the next route offered.
     */
    @Test
    fun `the inline offer in the orders tab declines the route and the tab shows the next offer`() {
        StubServer.start().use { server ->
            val shift = server.startShift()
            val offered = server.courier.routes.single { it.shift == shift }
            val graph = AppGraph()
            graph.signIn(server)
            // The host's media player knows the two alarm sounds of the offer's sound notification.
            listOf(R.raw.communications_orders_alarm, R.raw.communications_slots_alarm).forEach {
                val sound = Uri.parse("android.resource://" + graph.app.packageName + "/" + it)
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(graph.app, sound), ShadowMediaPlayer.MediaInfo(1_000, 0))
            }
            val store = graph.singleton.navigationArgumentsStoreProvider.get()
            val orders = graph.model(OrdersViewModel::class.java)

            // The tab's screen: its state watched, its navigation arguments received as OrdersScreen does.
            val received = mutableListOf<NavigationArgs.OrdersScreenArgs>()
            val screen = CoroutineScope(Dispatchers.Unconfined).launch {
                launch { orders.stateFlow.collect {} }
                store.getArgsFlow<NavigationArgs.OrdersScreenArgs>(NavScreenKeys.OrdersPageKeys.OrdersScreen::class).collect { args ->
                    received += args
                    if (args == NavigationArgs.OrdersScreenArgs.Refresh) orders.postEvent(OrdersScreenEvent.Refresh)
                }
            }
            orders.postEvent(OrdersScreenEvent.OnCreate)
            orders.postEvent(OrdersScreenEvent.OnStart)
            awaitUntil { orders.stateFlow.value.data == OrdersScreenState.NewRouteState(offered.id.toString()) }

            // The tab's newOrderContent shows the NewRouteContent key among its single-screen routes.
            val key = NavScreenKeys.SingleScreenKeys.NewRouteContent(offered.id.toString())
            assertNotNull(entryProvider<NavKey> { graph.viewModels.singleScreenSetOfFunction1OfEntryProviderScopeOfNavKeyAndUnit().forEach { it(this) } }(key))
            // Its content: the offer's view model keyed by the route, closing as the entry closes it.
            val offer = graph.factory<NewRouteViewModel.Factory>(NewRouteViewModel::class.java).create(key.routeId)
            val content = CoroutineScope(Dispatchers.Unconfined).launch {
                launch { offer.stateFlow.collect {} }
                offer.sideEffectFlow.collect { effect ->
                    if (effect == NewRouteScreenSideEffect.CloseScreen) {
                        store.sendArg(NavScreenKeys.OrdersPageKeys.OrdersScreen::class, NavigationArgs.OrdersScreenArgs.Refresh)
                    }
                }
            }
            awaitUntil { offer.stateFlow.value.data != null }

            offer.postEvent(NewRouteScreenEvent.SecondaryButtonClicked)
            awaitUntil { NavigationArgs.OrdersScreenArgs.Refresh in received }
            assertEquals("declined", offered.status)
            assertEquals(
                listOf(NavigationArgs.OrdersScreenArgs.ShowSnackbar("Маршрут отклонён"), NavigationArgs.OrdersScreenArgs.Refresh),
                received,
            )

            // On shift, the backend offers the next route, which the tab shows in its place.
            val next = server.courier.routes.single { it.shift == shift && it.status == "acceptance" }
            awaitUntil { orders.stateFlow.value.data == OrdersScreenState.NewRouteState(next.id.toString()) }
            content.cancel()
            screen.cancel()
            graph.signOut()
        }
    }

    /**
     * From the start: an offer left to run out on the app's clock is declined by the app, and the
     * tab shows the backend's next offer in its place, its timer running.
     */
    @Test
    fun `an offer that runs out gives way to the next offer with a running timer`() = StubServer.start().use { server ->
        val shift = server.startShift()
        val offered = server.courier.routes.single { it.shift == shift }
        val decor = startSignedIn(server).window.decorView
        // The button's timer digits are texts of their own, between its label and «Отказаться».
        val timer = { texts(decor).dropWhile { it != "Принять маршрут • " }.drop(1).takeWhile { it != "Отказаться" }.joinToString("") }
        awaitUntil { timer().isNotEmpty() }
        repeat(121) { shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS) }
        // The backend's next offer, with a timer of its own in place of the declined one at 0:00.
        awaitUntil { offered.status == "declined" && timer() !in setOf("", "0:00") }
        val shown = timer()
        awaitUntil { timer() != shown }
    }
}
