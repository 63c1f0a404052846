package com.sysavik.delivery.courier.orders.details

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.ui.utils.AndroidStringResourceProvider
import com.sysavik.delivery.courier.orders.OrdersGraph
import com.sysavik.delivery.courier.orders.awaitUntil
import com.sysavik.delivery.courier.orders.core.domain.internal.RefreshDeliveryListUseCaseImpl
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.details.ui.confirmationCode.ConfirmationCodeScreenEvent
import com.sysavik.delivery.courier.orders.details.ui.confirmationCode.ConfirmationCodeViewModel
import com.sysavik.delivery.courier.orders.post
import com.sysavik.delivery.courier.orders.startShift
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
class ConfirmationCodeViewModelTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The client's code hands the order over; a wrong code shows the backend's refusal and hands nothing over. */
    @Test
    fun `a wrong code is refused and the client's code hands the order over`() {
        StubServer.start().use { server ->
            val shift = server.startShift()
            val route = server.courier.routes.single { it.shift == shift }
            server.post("route/${route.id}/do", buildJsonObject { put("code", "accept") })
            val handOver = route.operations.first { it.type == "B" }
            val order = handOver.order
            // Every order is picked up first: the hand-over waypoints come after the shop's.
            for (pickup in route.operations.filter { it.type == "A" }) for (code in listOf("arrived", "picked_up")) {
                server.post("route/${route.id}/do", buildJsonObject { put("code", code); put("delivery_id", pickup.order.deliveryId) })
            }
            server.post("route/${route.id}/do", buildJsonObject { put("code", "arrived"); put("delivery_id", order.deliveryId) })
            val graph = OrdersGraph(server, context, folder.root)
            runBlocking { graph.routes.fetchRoute() }
            val store = NavigationArgumentsStore()
            val bottomSheets = CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy())
            val navigator = OrderDetailsNavigator(
                CourierNavigator(NavScreenKeys.OrdersPageKeys.OrderDetailsScreen(handOver.id)), bottomSheets, store,
                ImmutableSet.of(), ImmutableSet.of(), BottomSheetSceneStrategy(),
            )
            navigator.show(OrdersNavKeys.ConfirmationCodeBottomSheet(handOver.id, order.deliveryId, "delivered", "Введите код от клиента", "Подтвердить"))
            val model = ConfirmationCodeViewModel(
                handOver.id, order.deliveryId, "delivered", graph.changeDeliveryStatus, RefreshDeliveryListUseCaseImpl(graph.delivery),
                navigator, Provider { AndroidStringResourceProvider(context) },
            )
            val sheet = CoroutineScope(Dispatchers.Unconfined).launch { model.stateFlow.collect {} }

            model.postEvent(ConfirmationCodeScreenEvent.CodeEdited("0000"))
            awaitUntil { model.stateFlow.value.data == "0000" }
            model.postEvent(ConfirmationCodeScreenEvent.CodeEntered)
            // The backend's refusal (422) stays on the sheet as its error; the test's Retrofit has no
            // error-mapping call adapter, so its type is not checked here.
            awaitUntil { model.stateFlow.value.exception != null && !model.stateFlow.value.isSendingRequest }
            assertEquals("arrived", handOver.status)

            val clientCode = order.data["client_code"].toString().trim('"')
            model.postEvent(ConfirmationCodeScreenEvent.CodeEdited(clientCode))
            awaitUntil { model.stateFlow.value.data == clientCode }
            model.postEvent(ConfirmationCodeScreenEvent.CodeEntered)
            awaitUntil { handOver.finished && navigator.backStack.size == 1 }

            assertEquals("done", handOver.status)
            val shown = runBlocking {
                withTimeout(5_000) {
                    store.getArgsFlow<NavigationArgs.OrderDetailsScreenArgs>(NavScreenKeys.OrdersPageKeys.OrderDetailsScreen::class).first()
                }
            }
            assertEquals(NavigationArgs.OrderDetailsScreenArgs.ShowSnackbar("Код принят"), shown)
            sheet.cancel()
        }
    }
}
