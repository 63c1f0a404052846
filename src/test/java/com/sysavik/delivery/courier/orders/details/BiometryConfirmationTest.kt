package com.sysavik.delivery.courier.orders.details

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.test.core.app.ApplicationProvider
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ActionOnEntityConfirmation
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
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
import com.sysavik.delivery.courier.orders.core.domain.model.operation.OperationDetails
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
import java.io.File
import javax.inject.Provider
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
class BiometryConfirmationTest {
    @get:Rule
    val folder = TemporaryFolder()
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A biometry action keeps the terminal's device id and session ids it came with, where the BLE controllers look them up. */
    @Test
    fun `a biometry action keeps the terminal's device id and session ids`() {
        StubServer.start().use { server ->
            val shift = server.startShift()
            val route = server.courier.routes.single { it.shift == shift }
            server.post("route/${route.id}/do", buildJsonObject { put("code", "accept") })
            val pickup = route.operations.first { it.type == "A" }
            val graph = OrdersGraph(server, context, folder.root)
            runBlocking { graph.routes.fetchRoute() }
            val navigator = OrderDetailsNavigator(
                CourierNavigator(NavScreenKeys.OrdersPageKeys.OrderDetailsScreen(pickup.id)),
                CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()), NavigationArgumentsStore(),
                ImmutableSet.of(), ImmutableSet.of(), BottomSheetSceneStrategy(),
            )
            val dao = graph.database.biometryBleDao()
            val model = OrderDetailsViewModel(
                pickup.id, graph.changeDeliveryStatus, RefreshDeliveryListUseCaseImpl(graph.delivery), graph.delivery,
                OperationDetailsUiMapper(ActionMapper(), TimerUiMapper, NoticeUiMapper(NoticeLevelUiMapper()), LabelUiMapper(), RoutePointFormatUiMapper()),
                OperationsTimerManager(), Provider { error("no voice support here") }, Provider { ActionMapper() }, Provider { ActionUiMapper() },
                BiometryRepository(BiometryStorage(PreferenceDataStoreFactory.create { File(folder.root, "biometry.preferences_pb") }),
                    dao, server.api(), graph.json),
                Provider { error("no bluetooth here") }, silentAnalytics(), Provider { error("no navigator app here") }, navigator,
            )
            awaitUntil { model.details != null }
            val shown = model.details!!
            val terminal = "0000feaa-0000-1000-8000-00805f9b34fb"
            val biometry = shown.availableActions.single().copy(
                confirmationType = ConfirmationType.SYSAVIK_BIOMETRY,
                confirmation = ActionOnEntityConfirmation("Поднесите телефон к терминалу", confirmButton = "Готово",
                    deviseBleId = terminal, sessionIds = listOf("s-1")),
            )
            model.details = OperationDetails(shown.isFinished, shown.waypointFormat, shown.waypointType, listOf(biometry), shown.deliveryId)

            model.postEvent(OrderDetailsScreenEvent.ActionButtonActivated(ActionMapper()(biometry)))
            awaitUntil { runBlocking { dao.getUnusedSessionId(pickup.id) } == "s-1" }

            assertEquals(terminal, runBlocking { dao.getDeviceId(pickup.id) })
        }
    }
}
