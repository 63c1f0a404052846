/*
 * Runs the selfie photo control path end to end against a stub server, using hand-built
 * repositories, an in-memory Room database and fresh preference files. The shift is first planned
 * and then confirmed through the schedule repository. The photo control view model then lists the
 * one awaited photo, and the create-photo view model turns a written file into a SendPhoto side
 * effect. That effect is handed to the upload entry point and then uploaded directly through the
 * repository. Last, the main view model's polled photo state must turn valid and point at the same
 * file.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl

import com.sysavik.delivery.courier.testing.api
import android.net.Uri
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import com.sysavik.delivery.courier.core.StringResourcesProvider
import com.sysavik.delivery.courier.core.actionOnEntity.data.mapper.ActionOnEntityMapper
import com.sysavik.delivery.courier.core.actionOnEntity.ui.mapper.ActionMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.MessageLevelMapper
import com.sysavik.delivery.courier.core.communications.data.mapper.NoticeMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.ImageCompressConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.data.util.RequestSynchronizer
import com.sysavik.delivery.courier.core.user.domain.models.MovementType
import java.lang.reflect.Proxy
import com.sysavik.delivery.courier.schedule.data.mapper.ActiveShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.CourierAreaMapper
import com.sysavik.delivery.courier.schedule.data.mapper.OnShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShiftMapper
import com.sysavik.delivery.courier.schedule.data.mapper.ShopMapper
import com.sysavik.delivery.courier.schedule.data.mapper.SlotMapper
import com.sysavik.delivery.courier.schedule.data.mapper.StartPointMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlEntityMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlItemResponseMapper
import com.sysavik.delivery.courier.schedule.data.mapper.photoControl.PhotoControlResponseMapper
import com.sysavik.delivery.courier.schedule.data.repository.ActiveShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.PhotoControlRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.ScheduleRepositoryImpl
import com.sysavik.delivery.courier.schedule.data.repository.ShiftRepositoryImpl
import com.sysavik.delivery.courier.schedule.domain.interactor.PhotoControlInteractor
import com.sysavik.delivery.courier.schedule.local.database.ScheduleDatabase
import com.sysavik.delivery.courier.schedule.local.extensions.photoControlStore
import com.sysavik.delivery.courier.schedule.local.extensions.shiftStore
import com.sysavik.delivery.courier.schedule.local.storage.PhotoControlStorage
import com.sysavik.delivery.courier.schedule.local.storage.ShiftStorage
import com.sysavik.delivery.courier.schedule.presentation.UploadPhotoService
import com.sysavik.delivery.courier.schedule.presentation.uploadPhoto
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.map.MapScreens
import com.sysavik.delivery.courier.schedule.ui.photoControl.core.model.ControlPhotoTypeUi
import com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.CreateControlPhotoScreenEvent
import com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.CreateControlPhotoScreenSideEffect
import com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto.CreateControlPhotoViewModel
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlScreenEvent
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.PhotoControlViewModel
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.mapper.PhotoStateUiMapper
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.model.PhotoStateUi
import com.sysavik.delivery.courier.sdk.imageCompressor.ImageCompressor
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.io.File
import java.util.Calendar
import java.util.Date
import javax.inject.Provider
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.PhotoStatus
import stubs.ShiftStatus
import stubs.StubServer

/**
 * Sc10: on a confirmed shift the courier opens the selfie from the photo control screen, takes it
 * with the camera screen and sends it; the upload service gets the photo, and the screen's polled
 * status shows it valid once the backend has checked it.
 */
@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PhotoControlViewModelTest {

    @Test
    fun `a selfie taken with the camera is sent to the upload service and polled until the backend finds it valid`() {
        StubServer.start().use { server ->
            val app = RuntimeEnvironment.getApplication()
            // ignoreUnknownKeys lets the repositories parse stub responses that carry fields their
            // models lack.
            val json = Json { ignoreUnknownKeys = true }
            val screens = MapScreens(server)
            // Tomorrow with the hour field set to 10; minutes and seconds keep the current clock's
            // values, so a run at 14:37 plans a slot starting tomorrow at 10:37.
            val start = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 10) }.time
            // Plans a four-hour car slot (14,400,000 ms) from start point 11; runBlocking because
            // the planning call suspends.
            runBlocking { screens.planning.acceptAvailableSuggestedSlot(start, Date(start.time + 4 * 3_600_000L), 11L, MovementType.CAR, true) }
            // The shift just planned is the stub's newest one in SENT status; last picks it even
            // if earlier shifts share that status.
            val shift = server.courier.shifts.last { it.status == ShiftStatus.SENT }
            val slotMapper = SlotMapper(
                StartPointMapper(ArrayResponseToCoordinatesMapper), CourierAreaMapper(), ActionOnEntityMapper(), NoticeMapper(MessageLevelMapper())
            )
            // The Provider hands back the same SlotMapper instance on every get.
            val schedule = ScheduleRepositoryImpl(server.api(), Provider { slotMapper }, ReferencesCache())
            // Confirms the shift as the courier, which moves it into the state the photo control
            // works on.
            runBlocking { schedule.doActionOnSlot(shift.id, "confirmed_by_courier") }
            // In memory so each run starts empty; main-thread queries are allowed because the view
            // models run on the main looper here and Room refuses such queries otherwise.
            val database = Room.inMemoryDatabaseBuilder(app, ScheduleDatabase::class.java).allowMainThreadQueries().build()
            // A nanoTime-suffixed file gives each run its own data store, since DataStore does not
            // allow two active instances on one file.
            val settings = PreferenceDataStoreFactory.create { File(app.cacheDir, "compress-${System.nanoTime()}.preferences_pb") }
            val compressor = ImageCompressor(ImageCompressConfigurationRepositoryImpl(ConfigurationStorage(settings), json), silentAnalytics())
            // The same repository serves both view models and the direct upload below, so the
            // status the poll reads comes from the same DAO and API the upload updates.
            val photos = PhotoControlRepositoryImpl(
                server.api(), database.photoControlStatusDao(), PhotoControlStorage(app.photoControlStore),
                Provider { compressor }, PhotoControlResponseMapper(PhotoControlItemResponseMapper(), ActionOnEntityMapper()),
                PhotoControlEntityMapper(json), json, silentAnalytics(),
            )
            // The photo control screen for this shift with only "selfie" awaited; the string
            // provider resolves resources from the test application.
            val model = PhotoControlViewModel(
                shift.id, listOf("selfie"), photos, PhotoControlInteractor(photos), schedule,
                ActiveShiftRepositoryImpl(
                    server.api(), Provider { OnShiftMapper() }, Provider { ActiveShiftMapper() },
                    ShiftStorage(app.shiftStore), RequestSynchronizer(), json, ReferencesCache(),
                ),
                ShiftRepositoryImpl(server.api(), Provider { ShiftMapper(ShopMapper()) }, Provider { error("unused") }, ReferencesCache()),
                PhotoStateUiMapper(), ActionMapper(), screens.navigator,
                object : StringResourcesProvider { override fun getString(resId: Int) = app.getString(resId) },
            )
            // Keeps a collector on the state flow for the whole test; it is cancelled at the end,
            // after the valid state is seen.
            val screen = MapScreens.watch(model.stateFlow)
            // The list holding only the selfie shows that the awaited types were mapped to their
            // UI types.
            MapScreens.awaitMain { model.stateFlow.value.data == listOf(ControlPhotoTypeUi.SELFIE) }

            model.postEvent(PhotoControlScreenEvent.PhotoItemClicked(ControlPhotoTypeUi.SELFIE))
            // Tapping the tile pushes the camera screen for this shift and photo type onto the
            // main route.
            assertEquals(ScheduleScreenNavKeys.CreateControlPhotoScreen(shift.id, "selfie"), screens.mainRoute.backStack.last())

            // Built directly with the same repository and navigator, as the camera screen would
            // get them.
            val camera = CreateControlPhotoViewModel(shift.id, "selfie", photos, screens.navigator)
            val effects = mutableListOf<CreateControlPhotoScreenSideEffect>()
            // Collecting starts before any camera event, so the SendPhoto effect is not emitted
            // with no collector.
            val collecting = GlobalScope.launch(Dispatchers.Main.immediate) { camera.sideEffectFlow.collect { effects += it } }
            val cameraScreen = MapScreens.watch(camera.stateFlow)
            // A 67-byte file: a three-byte header followed by 64 zero bytes; the nanoTime suffix
            // keeps runs from reusing a file.
            val file = File(app.cacheDir, "selfie-${System.nanoTime()}.jpg")
                .apply { writeBytes(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte()) + ByteArray(64)) }
            // Taken then loaded, in this order, brings up the confirmation dialog awaited below.
            camera.postEvent(CreateControlPhotoScreenEvent.PhotoTacked(Uri.fromFile(file)))
            camera.postEvent(CreateControlPhotoScreenEvent.PhotoFileLoaded)
            MapScreens.awaitMain { camera.stateFlow.value.data.isShowDialog }
            camera.postEvent(CreateControlPhotoScreenEvent.SendPhotoButtonClicked)
            MapScreens.awaitMain { effects.isNotEmpty() }
            // Both camera collectors stop once the effect is in, before the upload steps.
            collecting.cancel()
            cameraScreen.cancel()

            // The camera screen hands the photo to the upload service, which posts it for the shift.
            val send = effects.single() as CreateControlPhotoScreenSideEffect.SendPhoto
            // The upload entry point only starts the service, and the intent is inspected below.
            app.uploadPhoto(send.uri, send.type, send.shiftId)
            // (AppMetrica, activated at the application's start, starts its own service too.)
            val started = generateSequence { shadowOf(app).nextStartedService }
                .first { it.component?.className == UploadPhotoService::class.java.name }
            // The started intent carries the photo's URI as a string extra.
            assertEquals(send.uri.toString(), started.getStringExtra("com.magtnit.delivery.courier.EXTRA_FILE_URI"))
            // Robolectric records started services without running them, so the upload is made
            // directly through the repository with the effect's URI, type and shift id.
            runBlocking { photos.uploadPhoto(send.uri.toFile(), send.type, send.shiftId) }
            // The stub server records the selfie as valid once it is received.
            assertEquals(PhotoStatus.VALID, shift.photos.getValue("selfie").status)

            // The main view model finds the valid status on a later poll, so the state is awaited
            // rather than read once.
            MapScreens.awaitMain { model.photoStateMap.getValue(ControlPhotoTypeUi.SELFIE).value is PhotoStateUi.Valid }
            val selfie = model.photoStateMap.getValue(ControlPhotoTypeUi.SELFIE).value as PhotoStateUi.Valid
            // Compared by path, since the URI the state holds need not be the same object or
            // scheme string as the one sent.
            assertEquals(send.uri.path, selfie.imageUri.path)
            screen.cancel()
            database.close()
        }
    }

    /**
     * Only URIs with a path can be read this way; requireNotNull fails the test for one without.
     */
    private fun Uri.toFile() = File(requireNotNull(path))

    /** Analytics events [T] that send nothing (the trackers are not under test here). */
    private inline fun <reified T> silentAnalytics(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T
}
