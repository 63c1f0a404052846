/*
 * Builds the route data layer by hand over the stub server and holds the helpers the route tests
 * share. OrdersGraph puts every DAO on one in-memory Room database, every OrdersCacheHolder on one
 * ReferencesCache, and the location and route stores on DataStore files under dir. Properties are
 * built in declaration order: the repositories come first, and the delivery-status use case
 * combines an online path, an offline path with a worker launcher, and a location read from the
 * seeded storage. The remaining functions stage backend state through plain HTTP calls, sign in,
 * and poll the main looper until a condition holds.
 */
package com.sysavik.delivery.courier.orders

import com.sysavik.delivery.courier.testing.api
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.sysavik.delivery.courier.communications.data.repository.NoticeLocalRepositoryImpl
import com.sysavik.delivery.courier.core.actionOnEntity.data.mapper.ActionOnEntityMapper
import com.sysavik.delivery.courier.core.communications.data.NoticeSaver
import com.sysavik.delivery.courier.core.communications.data.mapper.LabelMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.MessageLevelMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeListMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeMapper
import com.sysavik.delivery.courier.core.data.util.RequestSynchronizer
import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.core.route.data.mapper.WaypointFormatMapper
import com.sysavik.delivery.courier.core.route.data.mapper.WaypointTypeMapper
import com.sysavik.delivery.courier.core.timers.data.mapper.TimerResponseMapper
import com.sysavik.delivery.courier.orders.core.data.cache.OrdersCacheHolder
import com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain.ActionHistoryMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain.WaypointEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain.WaypointOperationDetailsMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.entityToDomain.WaypointOperationMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain.RouteResponseMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain.WaypointAddressResponseMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToDomain.WaypointDetailsContactResponseMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListOperationsDetailsActionsResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListOperationsDetailsResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListOperationsResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.mapper.responseToEntity.WaypointListResponseToEntityMapper
import com.sysavik.delivery.courier.orders.core.data.repository.ActionsRouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.repository.DeliveryRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.repository.RouteRepositoryImpl
import com.sysavik.delivery.courier.orders.core.data.repository.WaypointsLocalRepositoryImpl
import com.sysavik.delivery.courier.orders.core.domain.internal.SyncRouteActionsUseCaseImpl
import com.sysavik.delivery.courier.orders.core.local.database.OrdersDatabase
import com.sysavik.delivery.courier.orders.core.local.storage.RouteStorage
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import android.os.Looper
import com.sysavik.delivery.courier.location.data.repository.CourierLocationLocalRepositoryImpl
import com.sysavik.delivery.courier.location.local.storage.LocationStorage
import com.sysavik.delivery.courier.location.domain.model.CourierLocation
import com.sysavik.delivery.courier.orders.core.data.launcher.SyncRouteWorkerLauncherImpl
import com.sysavik.delivery.courier.orders.details.domain.internal.ChangeDeliveryStatusUseCaseImpl
import com.sysavik.delivery.courier.orders.details.domain.internal.GetCourierLocationOnChangeDeliveryStatusUseCaseImpl
import com.sysavik.delivery.courier.orders.details.domain.internal.OfflineChangeDeliveryStatusUseCaseImpl
import com.sysavik.delivery.courier.orders.details.domain.internal.OnlineChangeDeliveryStatusUseCaseImpl
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import java.time.OffsetDateTime
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.sysavik.delivery.courier.sdk.network.Hosts
import kotlinx.serialization.json.putJsonObject
import com.sysavik.delivery.courier.core.AppGraph
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import stubs.RouteState
import stubs.Shift
import stubs.ShiftStatus
import stubs.StubServer

/** The route data layer joined as the app's component joins it (SingletonCImpl), over the stub backend. */
internal class OrdersGraph(server: StubServer, context: Context, dir: File) {
    /**
     * Uses the app's own DI factory, so the JSON configuration matches the one the app parses
     * with.
     */
    val json = CommonModule_ProvideJsonFactory.provideJson()
    /**
     * Main-thread queries are allowed so that tests can call DAOs straight from the test thread.
     * The database lives only in memory.
     */
    val database: OrdersDatabase = Room.inMemoryDatabaseBuilder(context, OrdersDatabase::class.java).allowMainThreadQueries().build()
    /**
     * The two OrdersCacheHolder instances below are built separately but both wrap this one cache.
     */
    val references = ReferencesCache()
    /**
     * No scope is passed, so DataStore uses its default scope. The file lives under the test's
     * directory.
     */
    val locationStorage = LocationStorage(PreferenceDataStoreFactory.create { File(dir, "location.preferences_pb") })

    /**
     * Kotlin runs initializers in declaration order, so locationStorage already exists here. A fix
     * is stored before any use case that reads the location is built.
     */
    init {
        locationStorage.locate()
    }
    /**
     * Shared by the waypoint details mapper and the route response mapper.
     */
    private val noticeListMapper = NoticeListMapper(NoticeSaver(NoticeLocalRepositoryImpl()), NoticeMapper(MessageLevelMapper()))
    val waypoints = WaypointsLocalRepositoryImpl(
        database.waypointsDao(),
        WaypointEntityMapper(WaypointOperationMapper(WaypointOperationDetailsMapper(json)), WaypointFormatMapper(), json),
        WaypointListResponseToEntityMapper(WaypointTypeMapper(), json),
        WaypointListOperationsResponseToEntityMapper(),
        WaypointListOperationsDetailsResponseToEntityMapper(LabelMapper(MessageLevelMapper()), WaypointAddressResponseMapper(),
            WaypointDetailsContactResponseMapper(), TimerResponseMapper(), noticeListMapper, json),
        WaypointListOperationsDetailsActionsResponseToEntityMapper(ActionOnEntityMapper(), json),
    )
    /**
     * Action history is kept in the same database, and its network calls go to the stub through
     * server.api().
     */
    val actions = ActionsRouteRepositoryImpl(server.api(), database.actionsHistoryDao(), json, ActionHistoryMapper(json), OrdersCacheHolder(references))
    /**
     * The same waypoints repository fills both parameters that follow actions.
     */
    val routes = RouteRepositoryImpl(
        server.api(), RouteStorage(PreferenceDataStoreFactory.create { File(dir, "route.preferences_pb") }),
        RouteResponseMapper(TimerResponseMapper(), ActionOnEntityMapper(), noticeListMapper),
        actions, waypoints, waypoints, RequestSynchronizer(), OrdersCacheHolder(references), json,
    )
    val delivery = DeliveryRepositoryImpl(routes, waypoints)
    val sync = SyncRouteActionsUseCaseImpl(routes, actions)
    private val online = OnlineChangeDeliveryStatusUseCaseImpl(sync, actions)
    /**
     * Combines the delivery repository, the online path, an offline path that reuses the online
     * one and schedules work through SyncRouteWorkerLauncherImpl, and a location lookup over the
     * seeded storage.
     */
    val changeDeliveryStatus = ChangeDeliveryStatusUseCaseImpl(
        delivery, online,
        OfflineChangeDeliveryStatusUseCaseImpl(online, delivery, actions, SyncRouteWorkerLauncherImpl(context)),
        GetCourierLocationOnChangeDeliveryStatusUseCaseImpl(
            CourierLocationLocalRepositoryImpl(locationStorage, json)
        ),
    )
}

/** The phone's last location fix: an offline-capable route action waits for one (up to 15 s) to send with it. */
internal fun LocationStorage.locate() = runBlocking {
    // Stores CourierLocation(55.757, 37.612) as a JSON string, using the same coordinates as the
    // shop in startShift.
    setLastDetectedLocation(CommonModule_ProvideJsonFactory.provideJson().encodeToString(CourierLocation.serializer(), CourierLocation(55.757, 37.612)))
}

/** Runs the main looper (and its clock) until [done] holds: view models hop between main and IO. */
internal fun awaitUntil(done: () -> Boolean) {
    // Gives up after 10 seconds of wall time with IllegalStateException "timed out". done is
    // checked before the first round, so a condition that already holds returns at once.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // Each round advances the main looper's clock by 50 ms and then sleeps 10 ms of real time,
        // so IO threads can make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

/**
 * Starts a shift on the stub the way the courier does (a confirmed shift of area 1, photo control
 * passed, then its start action): the backend then offers a route in acceptance.
 */
internal fun StubServer.startShift(): Shift {
    val area = buildJsonObject { put("id", 1); put("name", "Центр") }
    val shop = buildJsonObject {
        put("id", 11); put("name", "Магазин на Тверской"); put("address", "ул. Тверская, 1")
        put("coordinates", buildJsonArray { add(JsonPrimitive(55.757)); add(JsonPrimitive(37.612)) })
    }
    val now = OffsetDateTime.now()
    // The shift starts now and ends four hours later, with status CONFIRMED. It is added to the
    // stub before the start action is posted.
    val shift = Shift(1000, area, shop, "car", now, now.plusHours(4), ShiftStatus.CONFIRMED, null, emptyList(), 2)
    courier.shifts += shift
    post("shift/${shift.id}/do", buildJsonObject { put("code", "started_by_courier") })
    return shift
}

/** A backend call made outside the app (setting the stage), signed in as the seed's courier. */
internal fun StubServer.post(path: String, body: JsonObject): String {
    // A fresh token is issued for every call. The cast fails if access_token is not a JSON
    // primitive.
    val token = keycloak.issueTokens("courier").getValue("access_token").let { (it as JsonPrimitive).content }
    // The path is appended to courierUrl plus /mobile-api/. For example, shift/1000/do becomes
    // courierUrl/mobile-api/shift/1000/do.
    val request = Request.Builder().url(Hosts.courierUrl + "/mobile-api/" + path).header("Authorization", "Bearer $token")
        .post(body.toString().toRequestBody("application/json".toMediaType())).build()
    // A non-2xx response fails check with the status code as its message. Otherwise the body text
    // is returned, and use closes the response.
    return OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { it.code }; it.body!!.string() }
}

/** The courier's steps on [route], as the details screen sends them: every order picked up, then each handed over. */
internal fun StubServer.deliverAll(route: RouteState) {
    // Operations are ordered by type, and every step of each operation becomes one POST.
    // toString().trim('"') turns a JSON string element such as "x" into x, for both the step code
    // and the client's confirmation code.
    for (operation in route.operations.sortedBy { it.type }) for (step in operation.steps) {
        post("route/${route.id}/do", buildJsonObject {
            put("code", step["code"].toString().trim('"'))
            put("delivery_id", operation.order.deliveryId)
            putJsonObject("delivery_action") { put("confirmation_code", operation.order.data["client_code"].toString().trim('"')) }
        })
    }
}

/** Signs the app's component in as the seed's courier, as the login screen stores its tokens. */
internal fun AppGraph.signIn(server: StubServer) = runBlocking {
    // Stores the tokens with a lifetime of 300 in the graph's own authorization repository, so
    // later calls from the graph run as the seed courier.
    val tokens = server.keycloak.issueTokens("courier")
    singleton.authorizationLocalRepositoryImpl()
        .updateTokens(tokens.getValue("access_token").jsonPrimitive.content, tokens.getValue("refresh_token").jsonPrimitive.content, 300)
}

/** Forgets the tokens: the app's DataStores outlive the test's application, and the next test starts signed out. */
internal fun AppGraph.signOut() = runBlocking { singleton.authorizationLocalRepositoryImpl().clear() }
