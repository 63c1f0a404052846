/*
 * One Robolectric test with a Compose rule renders the voice-support card of a delivery's details
 * and clicks it. The test accepts the stub's route, then sends every step of every operation of
 * type "A" with its delivery id. It fetches the route and builds OrderDetailsViewModel by hand for
 * the first operation of the first waypoint of type "B", with a voice-support repository backed by
 * the stub. It then takes the card delegate from the view model's state and renders only that card
 * in the theme. Finally it checks that the stub recorded exactly one support call, for that
 * delivery, and that the navigator's back stack gained no entry.
 */
package com.sysavik.delivery.courier.orders.details

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.R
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
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.testing.silentAnalytics
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import com.sysavik.delivery.courier.support.data.repository.DeliveryVoiceSupportRepositoryImpl
import com.sysavik.delivery.courier.support.local.storage.SupportStorage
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
class VoiceSupportCardTest {
    /**
     * Holds both DataStore files, the support one and the biometry one.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * The rule's activity is the context for OrdersGraph and the host that setContent renders
     * into.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /** The voice-support card of a delivery asks the backend for a call from support, rather than opening the chat. */
    @Test
    fun `the voice support card requests a call for the delivery`() {
        StubServer.start().use { server ->
            val shift = server.startShift()
            val route = server.courier.routes.single { it.shift == shift }
            server.post("route/${route.id}/do", buildJsonObject { put("code", "accept") })
            // The first delivery's waypoint is the active one once every order is picked up.
            for (pickup in route.operations.filter { it.type == "A" }) for (step in pickup.steps) {
                // step["code"] prints with its JSON quotes, so trim('"') leaves the bare code, for
                // example "\"picked_up\"" becomes picked_up; each step names the pickup's delivery
                // id.
                server.post("route/${route.id}/do", buildJsonObject { put("code", step["code"].toString().trim('"')); put("delivery_id", pickup.order.deliveryId) })
            }
            // first throws if there is no waypoint of type "B" or if it has no operation.
            val delivery = route.waypoints.first { it.type == "B" }.operations.first()
            val graph = OrdersGraph(server, compose.activity, folder.root)
            // The fetch runs after all the posts, so the stored route already has every pickup
            // step done.
            runBlocking { graph.routes.fetchRoute() }
            val navigator = OrderDetailsNavigator(
                CourierNavigator(NavScreenKeys.OrdersPageKeys.OrderDetailsScreen(delivery.id)),
                CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()), NavigationArgumentsStore(),
                ImmutableSet.of(), ImmutableSet.of(), BottomSheetSceneStrategy(),
            )
            // The Provider below hands out this one instance, so the click reaches the stub's API.
            val voice = DeliveryVoiceSupportRepositoryImpl(server.api(), SupportStorage(PreferenceDataStoreFactory.create { File(folder.root, "support.preferences_pb") }))
            val model = OrderDetailsViewModel(
                delivery.id, graph.changeDeliveryStatus, RefreshDeliveryListUseCaseImpl(graph.delivery), graph.delivery,
                OperationDetailsUiMapper(ActionMapper(), TimerUiMapper, NoticeUiMapper(NoticeLevelUiMapper()), LabelUiMapper(), RoutePointFormatUiMapper()),
                OperationsTimerManager(), Provider { voice }, Provider { ActionMapper() }, Provider { ActionUiMapper() },
                BiometryRepository(BiometryStorage(PreferenceDataStoreFactory.create { File(folder.root, "biometry.preferences_pb") }),
                    graph.database.biometryBleDao(), server.api(), graph.json),
                Provider { error("no bluetooth here") }, silentAnalytics(), Provider { error("no navigator app here") }, navigator,
            )
            val screen = CoroutineScope(Dispatchers.Unconfined).launch { model.stateFlow.collect {} }
            awaitUntil { model.stateFlow.value.data != null }
            // The card comes from the view model's state, so the click goes through the view
            // model's delegate and not a separate copy.
            val card = model.stateFlow.value.data!!.supportCardUiDelegate
            // Renders only the card, in the light theme, with nothing else on screen.
            compose.setContent { SysavikCourierTheme(darkTheme = false) { card.Content() } }

            // The node is found by the same string resource the card shows, not by a literal text.
            compose.onNodeWithText(compose.activity.getString(R.string.voice_support)).performClick()
            awaitUntil { server.courier.supportCalls.isNotEmpty() }

            // Comparing whole lists also fails on a second call or on a call for another delivery.
            assertEquals(listOf(delivery.order.deliveryId), server.courier.supportCalls)
            // One entry means only the starting details key is on the back stack: the click pushed
            // no screen.
            assertEquals(1, navigator.navigator.backStack.size)
            screen.cancel()
        }
    }
}
