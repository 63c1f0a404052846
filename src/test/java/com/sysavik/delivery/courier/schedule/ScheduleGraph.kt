package com.sysavik.delivery.courier.schedule

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.communications.data.repository.NoticeLocalRepositoryImpl
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.actionOnEntity.data.mapper.ActionOnEntityMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.communications.data.NoticeSaver
import com.sysavik.delivery.courier.core.communications.data.mapper.MessageLevelMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeListMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeLevelUiMapper
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.PreferenceSettings
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.data.util.RequestSynchronizer
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.core.workflow.domain.internal.IsActiveWorkUseCaseImpl
import com.sysavik.delivery.courier.core.workflow.domain.internal.NeedTrackGeoUseCaseImpl
import com.sysavik.delivery.courier.location.presentation.internal.LocationServiceLifecycleManagerImpl
import com.sysavik.delivery.courier.orders.OrdersGraph
import com.sysavik.delivery.courier.orders.core.domain.internal.HasActiveOrdersUseCaseImpl
import com.sysavik.delivery.courier.schedule.data.cache.AreasCacheHolder
import com.sysavik.delivery.courier.schedule.data.cache.SlotCacheHolder
import com.sysavik.delivery.courier.schedule.data.mapper.ActiveShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.AvailableShiftProlongationResponseMapper
import com.sysavik.delivery.courier.schedule.data.mapper.CourierAreaMapper
import com.sysavik.delivery.courier.schedule.data.mapper.OnShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShopMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SlotMapper
import com.sysavik.delivery.courier.schedule.data.mapper.StartPointMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SuggestedSlotMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlEntityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlItemResponseMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlResponseMapper
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.AreasLocalRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.PhotoControlRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.PlanningSlotsRemoteRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.ScheduleRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.ShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.SlotLocalRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.PhotoControlInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.ScheduleInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.domain.useCase.HasBeginningShiftUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.HasNeedGeoFlagUseCaseImpl
import com.sysavik.delivery.courier.schedule.domain.useCase.IsOnShiftUseCaseImpl
import com.sysavik.delivery.courier.schedule.local.database.ScheduleDatabase
import com.sysavik.delivery.courier.schedule.local.extensions.photoControlStore
import com.sysavik.delivery.courier.schedule.local.extensions.shiftStore
import com.sysavik.delivery.courier.schedule.local.storage.PhotoControlStorage
import com.sysavik.delivery.courier.schedule.local.storage.ShiftStorage
import com.sysavik.delivery.courier.schedule.ui.core.mapper.SlotUiMapper
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleNavigator
import com.sysavik.delivery.courier.schedule.ui.main.ScheduleViewModel
import com.sysavik.delivery.courier.schedule.ui.main.navigation.ScheduleBottomNavKey
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.testing.silentAnalytics
import java.io.File
import java.util.Date
import javax.inject.Provider
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import stubs.Shift
import stubs.StubServer

/**
 * The schedule tab's data layer and navigators joined as the app's component joins them
 * (SingletonCImpl, ActivityRetainedCImpl), over the stub backend: one reference cache, the
 * schedule sheet navigator over the shared sheet navigator, and the schedule view model.
 */
internal class ScheduleGraph(val server: StubServer, val app: Application, dir: File) {
    private val json = Json { ignoreUnknownKeys = true }
    private val cache = ReferencesCache()
    private val noticeListMapper = NoticeListMapper(NoticeSaver(NoticeLocalRepositoryImpl()), NoticeMapper(MessageLevelMapper()))
    val arguments = NavigationArgumentsStore()
    private val settings = ConfigurationStorage(PreferenceDataStoreFactory.create { File(dir, "config.preferences_pb") })
    val configuration = UserConfigurationRepositoryImpl(
        server.api(), settings,
        UserConfigurationResponseMapper(UserConfigurationResponseToUserMapper(), UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper)),
        json, UserConfigurationCacheHolder(cache),
    )
    val schedule = ScheduleRepositoryImpl(server.api(), Provider {
        SlotMapper(StartPointMapper(ArrayResponseToCoordinatesMapper), CourierAreaMapper(), ActionOnEntityMapper(), NoticeMapper(MessageLevelMapper()))
    }, cache)
    val shifts = ShiftRepositoryImpl(
        server.api(), Provider { ShiftMapper(ShopMapper()) },
        Provider { AvailableShiftProlongationResponseMapper(SuggestedSlotMapper(), noticeListMapper) }, cache,
    )
    val active = ActiveShiftRepositoryImpl(
        server.api(), Provider { OnShiftMapper() }, Provider { ActiveShiftMapper() }, ShiftStorage(app.shiftStore), RequestSynchronizer(), json, cache,
    )
    val database: ScheduleDatabase = Room.inMemoryDatabaseBuilder(app, ScheduleDatabase::class.java).allowMainThreadQueries().build()
    private val photos = PhotoControlRepositoryImpl(
        server.api(), database.photoControlStatusDao(), PhotoControlStorage(app.photoControlStore), Provider { error("unused") },
        PhotoControlResponseMapper(PhotoControlItemResponseMapper(), ActionOnEntityMapper()), PhotoControlEntityMapper(json), json, silentAnalytics(),
    )
    val shiftInteractor = ShiftInteractor(shifts, active, photos, PhotoControlInteractor(photos))
    private val areas = AreasLocalRepositoryImpl(cache, AreasCacheHolder(cache), configuration)
    private val orders = OrdersGraph(server, app, dir)
    private val needTrackGeo = NeedTrackGeoUseCaseImpl(
        HasNeedGeoFlagUseCaseImpl(active),
        IsActiveWorkUseCaseImpl(HasActiveOrdersUseCaseImpl(orders.delivery, orders.routes), HasBeginningShiftUseCaseImpl(shifts), IsOnShiftUseCaseImpl(active)),
    )

    val mainRoute = CourierNavigator(NavScreenKeys.MainScreenKeys.HomeScreen)
    /** The shared sheet navigator (component id 7), under the schedule's own sheet navigator. */
    val sheets = CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy())
    val scheduleSheets = ScheduleBottomSheetNavigator(emptySet(), emptySet(), BottomSheetSceneStrategy(), arguments, sheets)
    val navigator = ScheduleNavigator(
        mainRoute, CourierTabNavigator({ false }, { false }, ScheduleBottomNavKey()), sheets,
        ImmutableSet.of(ScheduleBottomNavKey()), arguments, ViewModelKeyStore(), areas,
    )
    val strings = object : StringResourcesProvider { override fun getString(resId: Int) = app.getString(resId) }
    val slotUiMapper = Provider { SlotUiMapper(ActionMapper(), NoticeUiMapper(NoticeLevelUiMapper())) }

    init {
        // Planning from today for two days, as the backend's configuration gives it.
        val now = Date()
        val preferences = PreferenceSettings(now, Date(now.time + 2 * 24 * 3_600_000L), 1, 2, 8)
        runBlocking { settings.setPreferenceSettings(json.encodeToString(PreferenceSettings.serializer(), preferences)) }
    }

    fun scheduleViewModel() = ScheduleViewModel(
        ScheduleInteractor(schedule, configuration), shiftInteractor, needTrackGeo, schedule, active, areas, shifts,
        SlotLocalRepositoryImpl(SlotCacheHolder(cache)), Provider { ActionMapper() }, slotUiMapper,
        LocationServiceLifecycleManagerImpl(app), strings, navigator, scheduleSheets, silentAnalytics(),
    )

    /** Plans a four-hour slot from [start] at start point 11 (Sc7): the backend sends it to the courier. */
    fun planSlot(start: Date): Shift {
        val planning = PlanningSlotsRemoteRepositoryImpl(server.api(), Provider { error("unused") }, Provider { error("unused") })
        runBlocking { planning.acceptAvailableSuggestedSlot(start, Date(start.time + 4 * 3_600_000L), 11L, MovementType.CAR, true) }
        return server.courier.shifts.last()
    }

    companion object {
        /** Collects [flow] on the main thread, as a screen does (its state stays current), keeping each value in [into]. */
        @OptIn(DelicateCoroutinesApi::class)
        fun <T> watch(flow: Flow<T>, into: MutableList<in T>? = null): Job =
            GlobalScope.launch(Dispatchers.Main.immediate) { flow.collect { into?.add(it) } }
    }
}
