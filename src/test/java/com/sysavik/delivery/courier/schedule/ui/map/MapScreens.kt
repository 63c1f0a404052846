package com.sysavik.delivery.courier.schedule.ui.map

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.communications.data.mapper.LabelMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.MessageLevelMapper
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.configuration.remote.api.UserConfigurationApi
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.coordinates.domain.interactor.CoordinatesInteractor
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.schedule.data.cache.AreasCacheHolder
import com.sysavik.delivery.courier.schedule.data.cache.SlotCacheHolder
import com.sysavik.delivery.courier.schedule.data.mapper.AreaMapper
import com.sysavik.delivery.courier.schedule.data.mapper.AreaMarketAvailabilityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.AreaPlanningAvailabilityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.StartPointMapper
import com.sysavik.delivery.courier.schedule.data.repository.AreasLocalRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.AreasRemoteRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.MarketSlotsRemoteRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.PlanningSlotsRemoteRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.SlotLocalRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.AreasInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.SlotInteractor
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.local.storage.UserStorage
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.main.navigation.ScheduleBottomNavKey
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.map.CameraPosition
import java.io.File
import java.util.Calendar
import java.util.Date
import com.sysavik.delivery.courier.core.configuration.domain.models.SlotSettings
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import com.sysavik.delivery.courier.core.configuration.domain.models.PreferenceSettings
import java.time.Duration
import javax.inject.Provider
import kotlinx.serialization.json.Json
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/**
 * The map screens' data side as the component builds it, each repository over the stub backend:
 * one area cache, the areas interactor, and the main-route schedule navigator.
 */
class MapScreens(val server: StubServer) {
    private val cache = ReferencesCache()
    private val json = Json { ignoreUnknownKeys = true }
    private val storage = ConfigurationStorage(PreferenceDataStoreFactory.create {
        File(RuntimeEnvironment.getApplication().cacheDir, "config-${System.nanoTime()}.preferences_pb")
    })
    val configuration = UserConfigurationRepositoryImpl(
        server.api<UserConfigurationApi>(),
        storage,
        UserConfigurationResponseMapper(
            UserConfigurationResponseToUserMapper(), UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper)
        ),
        json, UserConfigurationCacheHolder(cache),
    )
    val areas = AreasLocalRepositoryImpl(cache, AreasCacheHolder(cache), configuration)
    val slots = SlotLocalRepositoryImpl(SlotCacheHolder(cache))
    val planning = PlanningSlotsRemoteRepositoryImpl(server.api(), Provider { error("unused") }, Provider { AreaPlanningAvailabilityMapper() })
    val market = MarketSlotsRemoteRepositoryImpl(server.api(), Provider { AreaMarketAvailabilityMapper() }, Provider { error("unused") })
    val interactor = AreasInteractor(
        areas,
        AreasRemoteRepositoryImpl(server.api(), Provider {
            AreaMapper(StartPointMapper(ArrayResponseToCoordinatesMapper), ArrayResponseToCoordinatesMapper, LabelMapper(MessageLevelMapper()))
        }),
        planning, market, slots, CoordinatesInteractor(),
    )
    val slotInteractor = SlotInteractor(
        areas, slots, planning, market,
        UserRepositoryImpl(UserStorage(PreferenceDataStoreFactory.create {
            File(RuntimeEnvironment.getApplication().cacheDir, "user-${System.nanoTime()}.preferences_pb")
        }), cache, json),
    )
    val mainRoute = CourierNavigator(NavScreenKeys.MainScreenKeys.HomeScreen)
    val arguments = NavigationArgumentsStore()
    val navigator = ScheduleNavigator(
        mainRoute,
        CourierTabNavigator({ false }, { false }, ScheduleBottomNavKey()),
        CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy()),
        ImmutableSet.of(), arguments, ViewModelKeyStore(), areas,
    )

    init {
        // Planning from today for two days, one extra area, as the backend's configuration gives it.
        val now = Date()
        val settings = PreferenceSettings(now, Date(now.time + 2 * 24 * 3_600_000L), 1, 2, 8)
        runBlocking { storage.setPreferenceSettings(json.encodeToString(PreferenceSettings.serializer(), settings)) }
        // Subscriptions default to 08:00-22:00.
        val day = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 8); set(Calendar.MINUTE, 0) }.time
        val slotSettings = SlotSettings(day, Date(day.time + 14 * 3_600_000L))
        runBlocking { storage.setSlotSettings(json.encodeToString(SlotSettings.serializer(), slotSettings)) }
    }

    companion object {
        /** A camera at city zoom whose view holds both seeded areas. */
        val cityView = CameraPosition(Point(55.75, 37.62), 12f, 0f, 0f)
        val topRight = Point(55.9, 37.9)
        val bottomLeft = Point(55.6, 37.4)

        /** Runs the main looper, past the camera's 700 ms debounce, until [done]; fails after 10 s. */
        fun awaitMain(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done()) {
                check(System.currentTimeMillis() < deadline) { "Timed out waiting on the main looper" }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
        }

        /** Collects [flow] on the main thread, as a screen does, so that its state stays current. */
        @OptIn(DelicateCoroutinesApi::class)
        fun watch(flow: Flow<*>): Job = GlobalScope.launch(Dispatchers.Main.immediate) { flow.collect {} }
    }
}
