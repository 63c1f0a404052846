/*
 * Exercises the schedule data layer and the top-bar view model against a StubServer, building each
 * repository by hand. Each test first plans a slot through the planning repository, which makes
 * the stub send a shift. It then acts on that shift through ScheduleRepositoryImpl and checks both
 * the app-side result and the stub's Shift object, whose status and cancel reason change in place.
 * Photo and configuration stores get fresh files and an in-memory database per test, and analytics
 * are replaced by null-returning proxies. The top-bar test collects on the main looper and idles
 * it explicitly.
 */
package com.sysavik.delivery.courier.schedule.data.repository

import com.sysavik.delivery.courier.core.actionOnEntity.data.mapper.ActionOnEntityMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.MessageLevelMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeMapper
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.schedule.data.mapper.CourierAreaMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SlotMapper
import com.sysavik.delivery.courier.schedule.data.mapper.StartPointMapper
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import com.sysavik.delivery.courier.schedule.remote.api.PlanningApi
import com.sysavik.delivery.courier.schedule.remote.api.ScheduleApi
import com.sysavik.delivery.courier.testing.api
import java.util.Calendar
import java.util.Date
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.sysavik.delivery.courier.core.configuration.data.repository.ImageCompressConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.model.FileUploadProgress
import com.sysavik.delivery.courier.schedule.data.analytics.PhotoControlAnalyticsEvents
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlEntityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlItemResponseMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlResponseMapper
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoValidationStatus
import com.sysavik.delivery.courier.schedule.local.database.ScheduleDatabase
import com.sysavik.delivery.courier.schedule.local.extensions.photoControlStore
import com.sysavik.delivery.courier.schedule.local.storage.PhotoControlStorage
import com.sysavik.delivery.courier.schedule.remote.api.PhotoControlApi
import com.sysavik.delivery.courier.sdk.imageCompressor.ImageCompressor
import java.io.File
import java.lang.reflect.Proxy
import android.os.Looper
import com.sysavik.delivery.courier.core.data.util.RequestSynchronizer
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.data.mapper.ActiveShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.OnShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShopMapper
import com.sysavik.delivery.courier.schedule.domain.interactor.PhotoControlInteractor
import com.sysavik.delivery.courier.schedule.domain.interactor.ShiftInteractor
import com.sysavik.delivery.courier.schedule.domain.model.shift.ShiftState
import com.sysavik.delivery.courier.schedule.local.extensions.shiftStore
import com.sysavik.delivery.courier.schedule.local.storage.ShiftStorage
import com.sysavik.delivery.courier.schedule.ui.core.mapper.ActiveShiftUiMapper
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.ShiftStatusScreenEvent
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.navigation.ShiftScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.shiftStatus.topBarExt.TopBarShiftViewModel
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.PreferenceSettings
import com.sysavik.delivery.courier.core.configuration.remote.api.UserConfigurationApi
import com.sysavik.delivery.courier.core.extensions.startOfDay
import com.sysavik.delivery.courier.schedule.domain.interactor.ScheduleInteractor
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.PhotoStatus
import stubs.Shift
import stubs.ShiftStatus
import stubs.StubServer

/**
 * A planned slot (Sc7) on the schedule tab (Sc1), confirmed or rejected with a reason (Sc3), and a control photo of
 * its shift uploaded (Sc10), the started shift in the top bar (Sc11), over the stub backend.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ScheduleBackendTest {

    /** Plans a four-hour slot (by default tomorrow from 10:00) at start point 11 through the planning repository (Sc7): the backend sends it to the courier. */
    private fun planSlot(server: StubServer, start: Date = tomorrowAtTen()): Shift {
        // Both mapper providers throw if asked for, so accepting the slot must not need them.
        val planning = PlanningSlotsRemoteRepositoryImpl(server.api<PlanningApi>(), Provider { error("unused") }, Provider { error("unused") })
        // The end time is start plus 4 × 3,600,000 ms, so tomorrow from 10:00 runs to 14:00.
        runBlocking { planning.acceptAvailableSuggestedSlot(start, Date(start.time + 4 * 3_600_000L), 11L, MovementType.CAR, true) }
        // Takes the last shift still in SENT status, which is the one the accept has just
        // produced.
        return server.courier.shifts.last { it.status == ShiftStatus.SENT }
    }

    /**
     * Local time tomorrow at 10:00:00.000. For example, run on the 10th at 15:42, it gives the
     * 11th at 10:00.
     */
    private fun tomorrowAtTen(): Date = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    private fun repository(server: StubServer): ScheduleRepositoryImpl {
        val api = server.api<ScheduleApi>()
        val slotMapper = SlotMapper(
            StartPointMapper(ArrayResponseToCoordinatesMapper), CourierAreaMapper(), ActionOnEntityMapper(), NoticeMapper(MessageLevelMapper())
        )
        // Each call gets its own ReferencesCache, so repositories from separate calls share no
        // cached slots.
        return ScheduleRepositoryImpl(api, Provider { slotMapper }, ReferencesCache())
    }

    @Test
    fun `planned slots come with their actions, confirming one moves it on and the new-shift counter follows`() {
        StubServer.start().use { server ->
            val repository = repository(server)
            val sent = planSlot(server)

            // The fetch also fills the cache that cachedSlotById reads, as the assertion two lines
            // down checks.
            val slots = runBlocking { repository.fetchSlotList() }
            val slot = slots.first { it.id == sent.id }
            assertTrue(slot.actions.orEmpty().any { it.code == "confirmed_by_courier" })
            assertEquals(slot, repository.cachedSlotById(sent.id))

            // The counter flow is read only after an explicit refresh, both before and after the
            // action, so each reading reflects the backend at that moment.
            runBlocking { repository.updateNewShiftCounter() }
            val before = runBlocking { repository.newShiftCounterFlow.first() }
            // Returns the backend's message text, which is compared with the expected confirmation
            // text below.
            val message = runBlocking { repository.doActionOnSlot(sent.id, "confirmed_by_courier") }
            runBlocking { repository.updateNewShiftCounter() }

            assertEquals("Смена подтверждена", message)
            // sent is the stub's own Shift object, so the confirmation shows on it directly.
            assertEquals(ShiftStatus.CONFIRMED, sent.status)
            // Confirming one sent slot lowers the new-shift count by exactly one, for example from
            // 1 to 0.
            assertEquals(before - 1, runBlocking { repository.newShiftCounterFlow.first() })
        }
    }

    @Test
    fun `a slot rejected with a reason is cancelled with that reason`() {
        StubServer.start().use { server ->
            val repository = repository(server)
            val sent = planSlot(server)
            // Takes the first decline reason code offered by the slot's cancel action. A null code
            // fails the assertNotNull.
            val reason = runBlocking { repository.fetchSlotList() }.first { it.id == sent.id }
                .actions.orEmpty().first { it.code == "cancelled_by_courier" }.declineReasonCodes?.firstOrNull()
            assertNotNull(reason)

            // Cancels with that reason code plus a free-text comment.
            runBlocking { repository.doActionOnSlot(sent.id, "cancelled_by_courier", reason, "Заболел") }

            assertEquals(ShiftStatus.CANCELLED, sent.status)
            assertEquals(reason, sent.cancelReason)
        }
    }

    /**
     * Dynamic proxy whose every call does nothing and returns null. A method returning a primitive
     * would fail when null is unboxed, so this only fits interfaces whose results are not
     * primitives.
     */
    private inline fun <reified T> noAnalytics(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

    @Test
    fun `a control photo is uploaded to the shift and the backend's check comes back valid`() {
        StubServer.start().use { server ->
            val app = RuntimeEnvironment.getApplication()
            val shift = planSlot(server)
            // The planned shift is confirmed before the photo is uploaded.
            runBlocking { repository(server).doActionOnSlot(shift.id, "confirmed_by_courier") }
            // In-memory database for this test only. allowMainThreadQueries is set because the
            // test queries on the main thread, and the database is closed at the end.
            val database = Room.inMemoryDatabaseBuilder(app, ScheduleDatabase::class.java).allowMainThreadQueries().build()
            val photos = photoRepository(server, database)
            // Writes a small file into the app cache: three fixed leading bytes followed by 64
            // zero bytes.
            val file = File(app.cacheDir, "selfie.jpg").apply { writeBytes(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte()) + ByteArray(64)) }

            runBlocking { photos.uploadPhoto(file, ControlPhotoType.SELFIE, shift.id) }

            // Upload progress is keyed by the file's URI, and Success there means the stub
            // accepted the upload.
            assertEquals(FileUploadProgress.Success, photos.uploadPhotoStateFlow.value[file.toURI()])
            // The status is fetched after the upload, and it must hold exactly one SELFIE entry.
            val selfie = runBlocking { photos.getPhotoControlStatusByShift(shift.id) }.photos.single { it.type == ControlPhotoType.SELFIE }
            assertEquals(ControlPhotoValidationStatus.VALID, selfie.validationStatus)
            database.close()
        }
    }

    private fun photoRepository(server: StubServer, database: ScheduleDatabase): PhotoControlRepositoryImpl {
        val app = RuntimeEnvironment.getApplication()
        val json = Json { ignoreUnknownKeys = true }
        // nanoTime gives each call a new file name and so its own DataStore, since one file may
        // back only one active DataStore in a process.
        val settings = PreferenceDataStoreFactory.create { File(app.cacheDir, "config-${System.nanoTime()}.preferences_pb") }
        // Here noAnalytics takes its type from the ImageCompressor parameter.
        val compressor = ImageCompressor(ImageCompressConfigurationRepositoryImpl(ConfigurationStorage(settings), json), noAnalytics())
        return PhotoControlRepositoryImpl(
            server.api<PhotoControlApi>(), database.photoControlStatusDao(), PhotoControlStorage(app.photoControlStore),
            Provider { compressor }, PhotoControlResponseMapper(PhotoControlItemResponseMapper(), ActionOnEntityMapper()),
            PhotoControlEntityMapper(json), json, noAnalytics<PhotoControlAnalyticsEvents>()
        )
    }

    @Test
    fun `on a started shift the top bar shows it and its pause button opens the take-pause sheet`() {
        StubServer.start().use { server ->
            val app = RuntimeEnvironment.getApplication()
            // The shift starts ten minutes ahead (10 × 60,000 = 600,000 ms) instead of at the
            // default tomorrow time.
            val shift = planSlot(server, Date(System.currentTimeMillis() + 10 * 60_000L))
            val schedule = repository(server)
            runBlocking { schedule.doActionOnSlot(shift.id, "confirmed_by_courier") }
            // Each of the stub shift's photos is marked valid directly on the stub before the
            // start action.
            shift.photos.values.forEach { it.status = PhotoStatus.VALID }
            runBlocking { schedule.doActionOnSlot(shift.id, "started_by_courier") }
            val json = Json { ignoreUnknownKeys = true }
            val active = ActiveShiftRepositoryImpl(
                server.api<ScheduleApi>(), Provider { OnShiftMapper() }, Provider { ActiveShiftMapper() },
                ShiftStorage(app.shiftStore), RequestSynchronizer(), json, ReferencesCache()
            )
            val database = Room.inMemoryDatabaseBuilder(app, ScheduleDatabase::class.java).allowMainThreadQueries().build()
            val photos = photoRepository(server, database)
            // The prolongation mapper provider throws if requested, so the pause path must not
            // request it.
            val interactor = ShiftInteractor(
                ShiftRepositoryImpl(server.api<ScheduleApi>(), Provider { ShiftMapper(ShopMapper()) }, Provider { error("unused") }, ReferencesCache()),
                active, photos, PhotoControlInteractor(photos)
            )
            val navigator = CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy())
            // Loads the active shift into the repository before the view model is built.
            runBlocking { active.fetchActiveShift() }

            val model = TopBarShiftViewModel(active, ActiveShiftUiMapper(), navigator, NavigationArgumentsStore(), interactor)
            val states = mutableListOf<ShiftState?>()
            // Records each state's shift state. Main.immediate places the collector on the main
            // thread that the test drives.
            val collecting = GlobalScope.launch(Dispatchers.Main.immediate) { model.stateFlow.collect { states += it.data?.state } }
            // Robolectric holds main-thread work until the looper is idled. Idling here runs the
            // collector, and after the event it runs the model's handling.
            shadowOf(Looper.getMainLooper()).idle()
            model.postEvent(ShiftStatusScreenEvent.PrimaryButtonClicked)
            shadowOf(Looper.getMainLooper()).idle()
            // Stops the GlobalScope collector, which nothing else would cancel.
            collecting.cancel()

            assertEquals(ShiftState.ON_SHIFT, states.last())
            assertEquals(ShiftScreenNavKeys.TakeShiftPauseBottomSheet, navigator.backStack.last())
            database.close()
        }
    }

    @Test
    fun `the schedule lists every day to the planning horizon, open for planning from its start, and later days only with their slots`() {
        StubServer.start().use { server ->
            val app = RuntimeEnvironment.getApplication()
            val json = Json { ignoreUnknownKeys = true }
            val tomorrow = planSlot(server)
            // A second slot five days out: tomorrow at 10:00 plus 4 × 86,400,000 ms, which is
            // beyond the two-day horizon.
            val later = planSlot(server, Date(tomorrowAtTen().time + 4 * DAY))
            val now = Date()
            // A fresh DataStore file per run of this test, named with nanoTime.
            val storage = ConfigurationStorage(PreferenceDataStoreFactory.create { File(app.cacheDir, "config-${System.nanoTime()}.preferences_pb") })
            // The horizon runs from now to now plus two days. The other three numbers are passed
            // unchanged.
            val settings = PreferenceSettings(now, Date(now.time + 2 * DAY), 1, 2, 8)
            runBlocking { storage.setPreferenceSettings(json.encodeToString(PreferenceSettings.serializer(), settings)) }
            val configuration = UserConfigurationRepositoryImpl(
                server.api<UserConfigurationApi>(), storage, UserConfigurationResponseMapper(
                    UserConfigurationResponseToUserMapper(), UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper)
                ), json, UserConfigurationCacheHolder(ReferencesCache())
            )

            // Builds the schedule from both repositories and returns it as a map from day to that
            // day's entry.
            val schedule = runBlocking { ScheduleInteractor(repository(server), configuration).fetchSchedule() }

            val days = schedule.keys.toList()
            // The expected keys are the starts of today, tomorrow and the day after, then the
            // start of the later slot's day. For example, run on the 10th they are the 10th, 11th,
            // 12th and 15th.
            assertEquals((0..2).map { now.startOfDay().time + it * DAY } + (tomorrowAtTen().startOfDay().time + 4 * DAY), days.map { it.time })
            // Planning is open only on tomorrow and the day after. The day beyond the horizon is
            // listed only because it has a slot.
            assertEquals(listOf(false, true, true, false), schedule.values.map { it.isPlanningAvailable })
            // Tomorrow's entry holds just the first planned slot.
            assertEquals(listOf(tomorrow.id), schedule.getValue(days[1]).slots.map { it.id })
            assertEquals(listOf(later.id), schedule.getValue(days[3]).slots.map { it.id })
        }
    }

    private companion object {
        /**
         * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
         */
        const val DAY = 24 * 3_600_000L
    }
}
