package com.sysavik.delivery.courier.orders.details

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.actionOnEntity.ui.RejectReasonScreenEvent
import com.sysavik.delivery.courier.core.actionOnEntity.ui.comment.RejectReasonCommentScreenEvent
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.RejectReason
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.orders.OrdersGraph
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.orders.awaitUntil
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonCommentViewModel
import com.sysavik.delivery.courier.orders.details.ui.orderDeclineReason.OrderDeclineReasonViewModel
import com.sysavik.delivery.courier.orders.post
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class OrderDeclineReasonTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The courier picks a reason on the decline sheet, it goes back to the details screen, and the decline carries it to the backend. */
    @Test
    fun `the chosen decline reason reaches the details screen and declines the hand-over`() {
        StubServer.start().use { server ->
            val shift = server.startShift()
            val route = server.courier.routes.single { it.shift == shift }
            server.post("route/${route.id}/do", buildJsonObject { put("code", "accept") })
            val handOver = route.operations.first { it.type == "B" }
            // Every order is picked up first: the hand-over waypoints come after the shop's.
            for (pickup in route.operations.filter { it.type == "A" }) for (code in listOf("arrived", "picked_up")) {
                server.post("route/${route.id}/do", buildJsonObject { put("code", code); put("delivery_id", pickup.order.deliveryId) })
            }
            val graph = OrdersGraph(server, context, folder.root)
            runBlocking { graph.routes.fetchRoute() }
            val codes = listOf("no_answer", "other")
            val (navigator, model) = reasonSheet(server, handOver.id, codes)
            val sheet = CoroutineScope(Dispatchers.Unconfined).launch { model.stateFlow.collect {} }
            awaitUntil { model.stateFlow.value.data.isNotEmpty() }

            model.postEvent(RejectReasonScreenEvent.SelectButtonClicked(model.stateFlow.value.data.first { it.code == "no_answer" }))
            awaitUntil { navigator.backStack.none { it is OrdersNavKeys.DeclineOrderBottomSheet } }
            val chosen = navigator.chosen()
            assertEquals(NavigationArgs.OrderDetailsScreenArgs.OrderDeclineReasonSelected("no_answer", null), chosen)
            sheet.cancel()

            val reason = (chosen as NavigationArgs.OrderDetailsScreenArgs.OrderDeclineReasonSelected).reasonCode
            runBlocking { graph.changeDeliveryStatus("decline", handOver.id, handOver.order.deliveryId, reasonCode = reason) }

            assertEquals("declined", handOver.status)
            assertEquals("no_answer", handOver.declined)
        }
    }

    /** A reason that needs the courier's words opens the comment sheet in the list's place; an empty comment is refused, and the words go back with the reason. */
    @Test
    fun `a reason that needs a comment goes back with the courier's words from the comment sheet`() {
        StubServer.start().use { server ->
            val codes = listOf("no_answer", "other")
            val (navigator, model) = reasonSheet(server, "op-1", codes)
            val sheet = CoroutineScope(Dispatchers.Unconfined).launch { model.stateFlow.collect {} }
            awaitUntil { model.stateFlow.value.data.isNotEmpty() }

            model.postEvent(RejectReasonScreenEvent.ButtonItemClicked(model.stateFlow.value.data.first { it.code == "other" }))
            val key = navigator.backStack.last() as OrdersNavKeys.DeclineOrderCommentBottomSheet
            assertEquals("Другое", key.reasonName)
            assertTrue(navigator.backStack.none { it is OrdersNavKeys.DeclineOrderBottomSheet })
            val comment = OrderDeclineReasonCommentViewModel(key.reasonCode, key.reasonList, navigator)
            val commentSheet = CoroutineScope(Dispatchers.Unconfined).launch { comment.stateFlow.collect {} }
            comment.postEvent(RejectReasonCommentScreenEvent.PrimaryButtonClicked)
            awaitUntil { comment.stateFlow.value.exception != null }
            assertEquals(key, navigator.backStack.last())

            comment.postEvent(RejectReasonCommentScreenEvent.CommentEdited("Клиент не открыл дверь"))
            awaitUntil { comment.stateFlow.value.data.isNotEmpty() }
            comment.postEvent(RejectReasonCommentScreenEvent.PrimaryButtonClicked)

            assertEquals(NavigationArgs.OrderDetailsScreenArgs.OrderDeclineReasonSelected("other", "Клиент не открыл дверь"), navigator.chosen())
            assertTrue(navigator.backStack.none { it is OrdersNavKeys.DeclineOrderCommentBottomSheet })
            sheet.cancel()
            commentSheet.cancel()
        }
    }

    /** The reasons sheet over the details screen of [operation], as the details screen opens it for [codes], with the driver's reasons stored. */
    private fun reasonSheet(server: StubServer, operation: String, codes: List<String>): Pair<OrderDetailsNavigator, OrderDeclineReasonViewModel> {
        val json = CommonModule_ProvideJsonFactory.provideJson()
        val configurationStorage = ConfigurationStorage(PreferenceDataStoreFactory.create { File(folder.root, "config.preferences_pb") })
        val reasons = listOf(RejectReason("no_answer", "Клиент не отвечает"), RejectReason("other", "Другое", needComment = true))
        runBlocking { configurationStorage.setDeliveryRejectReasons(json.encodeToString(ListSerializer(RejectReason.serializer()), reasons)) }
        val configuration = UserConfigurationRepositoryImpl(
            server.api(), configurationStorage,
            UserConfigurationResponseMapper(UserConfigurationResponseToUserMapper(), UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper)),
            json, UserConfigurationCacheHolder(ReferencesCache()),
        )
        val navigator = OrderDetailsNavigator(
            CourierNavigator(NavScreenKeys.OrdersPageKeys.OrderDetailsScreen(operation)),
            CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()), NavigationArgumentsStore(),
            ImmutableSet.of(), ImmutableSet.of(), BottomSheetSceneStrategy(),
        )
        navigator.show(OrdersNavKeys.DeclineOrderBottomSheet(codes))
        return navigator to OrderDeclineReasonViewModel(codes, configuration, navigator)
    }

    /** What the sheets handed back to the details screen. */
    private fun OrderDetailsNavigator.chosen() = runBlocking {
        withTimeout(5_000) {
            navigationArgumentsStore.getArgsFlow<NavigationArgs.OrderDetailsScreenArgs>(NavScreenKeys.OrdersPageKeys.OrderDetailsScreen::class).first()
        }
    }
}
