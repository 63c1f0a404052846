package com.sysavik.delivery.courier.orders.routeFinish

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.deliverAll
import com.sysavik.delivery.courier.orders.post
import com.sysavik.delivery.courier.orders.signIn
import com.sysavik.delivery.courier.orders.signOut
import com.sysavik.delivery.courier.orders.routeFinish.ui.RouteFinishBottomSheet
import com.sysavik.delivery.courier.orders.routeFinish.ui.RouteFinishViewModel
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import com.sysavik.delivery.courier.testing.awaitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class RouteFinishResultTest {

    @get:Rule
    val compose = createComposeRule()

    /**
     * Once the last order of a route is handed over, the orders tab shows the route-finish sheet
     * (OrdersViewModelTest shows that step); the sheet is registered under its key on the orders navigator, and its
     * view model, from the app's component, shows the amount earned on the route and leaves the
     * route's incentives for the incentives screen inside the sheet.
     */
    @Test
    fun `the finished route's sheet shows the amount earned on it and its incentives`() {
        StubServer.start().use { server ->
            val shift = server.startShift()
            val route = server.courier.routes.single { it.shift == shift }
            server.post("route/${route.id}/do", buildJsonObject { put("code", "accept") })
            server.deliverAll(route)
            assertEquals("finished", route.status)

            val graph = AppGraph()
            graph.signIn(server)
            val orders = graph.retained.ordersNavigatorProvider.get()
            val key = OrdersNavKeys.RouteFinishBottomSheet(route.id)
            orders.show(key)
            val entry = entryProvider<NavKey> { orders.entries.forEach { it(this) } }(key)
            assertEquals(BottomSheetType.DEFAULT, entry.metadata["bottomsheet"])

            val model = graph.factory<RouteFinishViewModel.Factory>(RouteFinishViewModel::class.java).create(route.id)
            // The sheet's collection: the state is shared while somebody watches it.
            val sheet = CoroutineScope(Dispatchers.Unconfined).launch { model.stateFlow.collect {} }
            awaitUntil { !model.stateFlow.value.isLoading }

            assertEquals(route.amount, model.stateFlow.value.data)
            assertEquals(330, route.amount)
            val incentives = graph.singleton.incentivesRouteRepositoryImpl().incentiveRouteResult as RequestResult.Success
            assertEquals(route.changedIncentives.size, incentives.data!!.size)
            assertTrue(route.changedIncentives.isNotEmpty())
            // The sheet's content finds the route's incentives screen under its key.
            assertNotNull(entryProvider<NavKey> { model.entries.forEach { it(this) } }(NavScreenKeys.SingleScreenKeys.IncentivesRouteScreen))

            // The sheet's "continue" takes the courier back to the orders list.
            model.ordersNavigator.popToStart()
            assertEquals(listOf<NavKey>(NavScreenKeys.OrdersPageKeys.OrdersScreen), orders.backStack.toList())
            sheet.cancel()
            graph.signOut()
        }
    }

    /** When the route's earnings can't be had, the sheet ends on its error content instead of calculating forever. */
    @Test
    fun `the sheet shows its error content when the route's earnings fail to load`() {
        StubServer.start().use { server ->
            // The route is not finished yet: the backend answers the request for its earnings with 404.
            val shift = server.startShift()
            val route = server.courier.routes.single { it.shift == shift }
            val graph = AppGraph()
            graph.signIn(server)
            val model = graph.factory<RouteFinishViewModel.Factory>(RouteFinishViewModel::class.java).create(route.id)
            compose.setContent { SysavikCourierTheme(darkTheme = false) { RouteFinishBottomSheet(model) } }
            val calculating = graph.app.getString(R.string.billing__payment_calculating)
            compose.onNodeWithText(calculating).assertExists()

            // The use case retries the failing request for 30 s before it reports the error.
            Thread.sleep(30_000)
            awaitUntil { !model.stateFlow.value.isLoading }
            compose.waitForIdle()
            compose.onNodeWithText(calculating).assertDoesNotExist()
            compose.onNodeWithText(graph.app.getString(R.string.button_continue)).assertExists()
            graph.signOut()
        }
    }
}
