/*
 * Tests the reject-shift sheet's view model with a real user configuration repository whose only
 * data is reject reasons written into a fresh preferences store. Its API is a proxy that throws on
 * any call, so every reason has to come from storage. The bottom-sheet navigator and argument
 * store are shared fields: the tests push the sheet, let the view model act, then read the back
 * stack and the arguments sent to the schedule screen. Work runs on both the main looper and the
 * data store's threads, so idle is run after each step.
 */
package com.sysavik.delivery.courier.schedule.ui.rejectShift

import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.sysavik.delivery.courier.core.actionOnEntity.ui.RejectReasonScreenEvent
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.RejectReason
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.configuration.remote.api.UserConfigurationApi
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.SchedulePageKeys.ScheduleScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.ScheduleScreenArgs
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleBottomSheetNavigator
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.io.File
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The reject-shift sheet (Sc3): the slot's reasons from the configuration, and the chosen one sent back to the schedule. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RejectShiftViewModelTest {

    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The same store is handed to the navigator and read by the test, so arguments the view model
     * sends to the schedule screen can be read back here.
     */
    private val store = NavigationArgumentsStore()
    /**
     * Built with empty key sets and its own courier sheet navigator, so its back stack holds only
     * what the tests show.
     */
    private val navigator = ScheduleBottomSheetNavigator(
        emptySet(), emptySet(), BottomSheetSceneStrategy(), store, CourierBottomSheetNavigator(emptySet(), BottomSheetSceneStrategy())
    )

    /**
     * Builds the view model for the slot's reject reason codes over a configuration that holds
     * three reasons.
     */
    private fun model(codes: List<String>): RejectShiftViewModel {
        val app = RuntimeEnvironment.getApplication()
        // A nanoTime-suffixed file gives each call its own data store, since DataStore does not
        // allow two active instances on one file.
        val storage = ConfigurationStorage(PreferenceDataStoreFactory.create { File(app.cacheDir, "config-${System.nanoTime()}.preferences_pb") })
        // Three reasons are configured, and only "other" needs a comment; the tests pass only
        // "car" and "other", so "ill" must be filtered out.
        val reasons = listOf(RejectReason("ill", "Заболел"), RejectReason("car", "Сломалась машина"), RejectReason("other", "Другое", needComment = true))
        // Stored as the JSON list the repository reads back; runBlocking because the write
        // suspends.
        runBlocking { storage.setShiftRejectReasons(json.encodeToString(ListSerializer(RejectReason.serializer()), reasons)) }
        // Any request through this API throws, so a reason that does not come from storage fails
        // the test.
        val api = Proxy.newProxyInstance(UserConfigurationApi::class.java.classLoader, arrayOf(UserConfigurationApi::class.java)) { _, _, _ -> error("no request expected") } as UserConfigurationApi
        val configuration = UserConfigurationRepositoryImpl(
            api, storage, UserConfigurationResponseMapper(UserConfigurationResponseToUserMapper(), UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper)),
            json, UserConfigurationCacheHolder(ReferencesCache())
        )
        // Idled right after construction so the stored reasons can load before the test starts
        // collecting.
        return RejectShiftViewModel(codes, configuration, navigator).also { idle() }
    }

    /**
     * Twenty rounds with 10 ms sleeps give at least 200 ms for data store reads to finish and
     * their results to reach the main looper.
     */
    private fun idle() {
        // The view model's work runs on the main dispatcher, the data store's on IO.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test
    fun `the slot's reasons are listed and the chosen one goes back to the schedule screen`() {
        // The sheet is shown first so that selecting a reason has a sheet to close.
        navigator.show(ScheduleScreenNavKeys.RejectShiftBottomSheet(listOf("car", "other")))
        val model = model(listOf("car", "other"))
        val shown = mutableListOf<List<String>>()
        // Records the reason codes of each state emitted on the main thread.
        val collecting = GlobalScope.launch(Dispatchers.Main.immediate) { model.stateFlow.collect { state -> shown += state.data.map { it.code } } }
        idle()

        // The latest state lists only the slot's two codes in the order given, though "ill" is
        // also configured.
        assertEquals(listOf("car", "other"), shown.last())
        // The first listed reason is "car", which needs no comment.
        model.postEvent(RejectReasonScreenEvent.SelectButtonClicked(model.stateFlow.value.data.first()))
        idle()
        collecting.cancel()

        val sent = runBlocking { store.getArgsFlow<ScheduleScreenArgs>(ScheduleScreen::class).first() }
        // The schedule screen gets the chosen code with a null comment.
        assertEquals(ScheduleScreenArgs.SlotRejectReasonSelected("car", null), sent)
        // Selecting a reason removes the reject sheet from the back stack.
        assertEquals(false, navigator.backStack.any { it is ScheduleScreenNavKeys.RejectShiftBottomSheet })
    }

    @Test
    fun `a reason that needs a comment opens the comment sheet with its name`() {
        navigator.show(ScheduleScreenNavKeys.RejectShiftBottomSheet(listOf("car", "other")))
        val model = model(listOf("car", "other"))
        // An empty collector still keeps a subscriber on stateFlow while the events run.
        val collecting = GlobalScope.launch(Dispatchers.Main.immediate) { model.stateFlow.collect {} }
        idle()

        // The last listed reason is "other", the one that needs a comment.
        model.postEvent(RejectReasonScreenEvent.ButtonItemClicked(model.stateFlow.value.data.last()))
        idle()
        collecting.cancel()

        // The comment sheet gets the slot's codes, the chosen reason's code and its display name.
        assertEquals(ScheduleScreenNavKeys.RejectShiftCommentBottomSheet(listOf("car", "other"), "other", "Другое"), navigator.backStack.last())
    }
}
