/*
 * Drives the diagnostic screens' view models directly against real repositories. These are the
 * configuration repository over the app's configuration DataStore and a shared ReferencesCache,
 * plus a tab navigator and a DiagnosticNavigator whose back stacks the tests read. Temporary
 * blocks are written through configuration and read back by the view models, while device errors
 * come from a DeviceControlManagerImpl over Robolectric's permission state. Each view model keeps
 * a collector on its state flow, and the tests wait with awaitUntil or by idling the main looper.
 * The last test adds a stub server and the test WorkManager.
 */
package com.sysavik.delivery.courier.diagnostic

import com.sysavik.delivery.courier.testing.awaitUntil
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.sysavik.delivery.courier.communications.data.launcher.InitPushTokenWorkerLauncherImpl
import com.sysavik.delivery.courier.core.configuration.domain.interactor.ConfigurationInteractor
import com.sysavik.delivery.courier.diagnostic.data.repository.DiagnosticRemoteRepositoryImpl
import com.sysavik.delivery.courier.diagnostic.ui.sysavikId.SysavikIdDiagnosticScreenEvent
import com.sysavik.delivery.courier.diagnostic.ui.sysavikId.SysavikIdDiagnosticViewModel
import com.sysavik.delivery.courier.testing.api
import stubs.StubServer
import stubs.json
import stubs.obj
import stubs.objects
import stubs.with
import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.internal.UpdateDeviceErrorsUseCaseImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock
import com.sysavik.delivery.courier.core.configuration.local.extensions.configDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.configuration.presentation.DeviceControlManagerImpl
import com.sysavik.delivery.courier.core.configuration.remote.api.UserConfigurationApi
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetSceneStrategy
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator
import com.sysavik.delivery.courier.core.presentation.notifications.SystemNotificationsHelperApi
import com.sysavik.delivery.courier.core.user.data.repository.UserRepositoryImpl
import com.sysavik.delivery.courier.core.user.local.extensions.userDataStore
import com.sysavik.delivery.courier.core.user.local.storage.UserStorage
import com.sysavik.delivery.courier.diagnostic.ui.DiagnosticScreenEvent
import com.sysavik.delivery.courier.diagnostic.ui.DiagnosticViewModel
import com.sysavik.delivery.courier.diagnostic.ui.description.DiagnosticDescriptionViewModel
import com.sysavik.delivery.courier.diagnostic.ui.details.DiagnosticDetailsViewModel
import com.sysavik.delivery.courier.diagnostic.ui.mapper.DiagnosticBlockUiMapper
import com.sysavik.delivery.courier.diagnostic.ui.mapper.TemporaryBlockUiMapper
import com.sysavik.delivery.courier.diagnostic.ui.navigation.DiagnosticNavKeys
import com.sysavik.delivery.courier.diagnostic.ui.navigation.DiagnosticNavigator
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/**
 * The diagnostic tab: one card per blocking problem, a temporary block's description sheet, the
 * Sysavik-ID rules screen for its block, and the tab leaving once nothing blocks.
 */
@RunWith(RobolectricTestRunner::class)
class DiagnosticTabTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Accepts response fields that the response classes do not declare.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * One cache shared by the configuration and user repositories.
     */
    private val cache = ReferencesCache()
    /**
     * The Retrofit API here points at the courier host, but the tests only write blocks locally
     * through this repository.
     */
    private val configuration = UserConfigurationRepositoryImpl(
        Retrofit.Builder().baseUrl(Hosts.courierUrl + "/").build().create(UserConfigurationApi::class.java),
        ConfigurationStorage(context.configDataStore),
        UserConfigurationResponseMapper(UserConfigurationResponseToUserMapper(), UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper)),
        json, UserConfigurationCacheHolder(cache),
    )
    /**
     * Neither block predicate ever fires, so the tab stack changes only when the tests or the view
     * models change it.
     */
    private val tabs = CourierTabNavigator({ false }, { false }, com.sysavik.delivery.courier.billing.ui.main.navigation.ScreenModule.provide())
    /**
     * The main navigator starts at MainScreen; diagnostic screens are pushed either onto it or
     * onto the navigator's own stack, and the tests check both.
     */
    private val navigator = DiagnosticNavigator(
        CourierNavigator(NavScreenKeys.AppScreenKeys.MainScreen), tabs,
        emptySet(), BottomSheetSceneStrategy(),
    )

    /**
     * Builds the device-error use case the view models use; the notification helper always reports
     * its channels enabled, so that check never blocks.
     */
    private fun devices() = UpdateDeviceErrorsUseCaseImpl(
        DeviceControlManagerImpl(context, object : SystemNotificationsHelperApi {
            override fun isRequiredChannelsEnabled(context: Context) = true
        }, UserRepositoryImpl(UserStorage(context.userDataStore), cache, json)),
        configuration,
    )

    @Test
    fun blocksShowAsCardsThatOpenTheirDescriptionAndTheTabLeavesWhenNoneIsLeft() {
        // Two blocks with markdown descriptions; only the no_sysavik_id code leads to the rules
        // screen below.
        val fines = TemporaryBlock("fines", "Неоплаченные штрафы", "Оплатите **штрафы** в личном кабинете")
        val noId = TemporaryBlock("no_sysavik_id", "Нет Sysavik ID", "- [ ] Я прочитал правила")
        runBlocking { configuration.updateTemporaryBlocks(listOf(fines, noId)) }
        // DiagnosticScreen is placed on the tab stack by hand so that its later removal can be
        // seen.
        tabs.backStack.add(NavScreenKeys.MainScreenKeys.DiagnosticScreen)
        val model = DiagnosticViewModel(devices(), DiagnosticBlockUiMapper, navigator, configuration)
        // Keeps a collector on the state flow for the whole test, so stateFlow.value follows
        // changes in its sources.
        model.viewModelScope.launch { model.stateFlow.collect {} }

        // The cards follow the order in which the blocks were stored.
        awaitUntil { model.stateFlow.value.data.map { it.code } == listOf("fines", "no_sysavik_id") }

        model.postEvent(DiagnosticScreenEvent.TemporaryBlockCardClicked(fines))
        // A plain temporary block opens its description screen, keyed by code, on the navigator's
        // own stack.
        awaitUntil { navigator.backStack.last() == DiagnosticNavKeys.DiagnosticDescriptionScreen("fines") }
        // The description view model is built directly from the block code, and its header is the
        // stored block's title.
        val description = DiagnosticDescriptionViewModel("fines", Provider { TemporaryBlockUiMapper }, navigator, configuration)
        assertEquals("Неоплаченные штрафы", description.stateFlow.value.data.header)

        model.postEvent(DiagnosticScreenEvent.TemporaryBlockCardClicked(noId))
        // The Sysavik-ID block opens the rules screen on the main navigator instead.
        awaitUntil { navigator.mainNavigator.backStack.last() == DiagnosticNavKeys.SysavikIdScreen }

        runBlocking { configuration.updateTemporaryBlocks(emptyList()) }
        // With no blocks left, the diagnostic screen leaves the tab stack.
        awaitUntil { tabs.backStack.last() != NavScreenKeys.MainScreenKeys.DiagnosticScreen }
    }

    @Test
    fun theLocationDetailsStayUntilThePermissionIsGrantedInTheAppSettings() {
        // The details for the "location" code are opened on the main stack by hand.
        val screen = DiagnosticNavKeys.DiagnosticDetailsScreen("location")
        navigator.mainNavigator.backStack.add(screen)
        val model = DiagnosticDetailsViewModel("location", devices(), DiagnosticBlockUiMapper, navigator)
        model.viewModelScope.launch { model.stateFlow.collect {} }

        awaitUntil { model.stateFlow.value.data != null }
        // The location details carry their message resource.
        assertEquals(R.string.diagnostic__location__message, model.stateFlow.value.data!!.detailsMessageRes)

        // Back from the app settings without the permission: the details stay.
        model.postEvent(DiagnosticScreenEvent.OnResume)
        // Idles the main looper in 100 ms steps, about one second in all, with short real sleeps
        // so work on other threads also gets time; there is no condition to wait for, since
        // nothing should change.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }
        assertEquals(screen, navigator.mainNavigator.backStack.last())

        // Robolectric grants all three location permissions, background included.
        shadowOf(context as Application).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        model.postEvent(DiagnosticScreenEvent.OnResume)
        // On this resume the permission check passes and the details screen closes.
        awaitUntil { navigator.mainNavigator.backStack.last() != screen }
    }

    @Test
    fun acceptingTheSysavikIdRulesLiftsTheBlockAndRegistersThePushToken() {
        // use closes the stub server when the block ends, even if an assertion fails.
        StubServer.start().use { server ->
            WorkManagerTestInitHelper.initializeTestWorkManager(context)
            // A server-side block with two checklist lines; the same block is then stored locally.
            val block = obj("code" to "no_sysavik_id", "title" to "Нет Sysavik ID", "description_markdown" to "- [ ] Я прочитал правила\n- [ ] Я согласен")
            server.courier.driver = server.courier.driver.with("temporary_blocks" to json(listOf(block)))
            runBlocking { configuration.updateTemporaryBlocks(listOf(TemporaryBlock("no_sysavik_id", "Нет Sysavik ID", "- [ ] Я прочитал правила\n- [ ] Я согласен"))) }
            var configurationFetched = false
            val interactor = object : ConfigurationInteractor {
                // Records that the view model asked for a fresh configuration.
                override suspend fun fetchUserConfigurationNow(): Unit? { configurationFetched = true; return Unit }
                override suspend fun tryAsyncFetchUserConfiguration() {}
            }
            // The rules screen is put on the main stack first so that its closing can be seen.
            navigator.mainNavigator.backStack.add(DiagnosticNavKeys.SysavikIdScreen)
            val model = SysavikIdDiagnosticViewModel(
                Provider { TemporaryBlockUiMapper }, DiagnosticRemoteRepositoryImpl(server.api()), interactor,
                InitPushTokenWorkerLauncherImpl(context), navigator, configuration,
            )
            model.viewModelScope.launch { model.stateFlow.collect {} }
            awaitUntil { model.stateFlow.value.data != null }
            // The two "- [ ]" lines give two checkboxes.
            assertEquals(2, model._checkboxes.size)

            // Not every rule ticked: nothing is sent.
            model.postEvent(SysavikIdDiagnosticScreenEvent.ItemClicked(model._checkboxes.keys.first()))
            // The primary button is pressed with only one of the two boxes ticked.
            model.postEvent(SysavikIdDiagnosticScreenEvent.PrimaryButtonClicked)
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }
            // The server still holds its one block, so no acceptance was sent.
            assertEquals(1, server.courier.driver.objects("temporary_blocks").size)

            // Ticking the last box completes both.
            model.postEvent(SysavikIdDiagnosticScreenEvent.ItemClicked(model._checkboxes.keys.last()))
            model.postEvent(SysavikIdDiagnosticScreenEvent.PrimaryButtonClicked)
            // Accepting the rules closes the rules screen.
            awaitUntil { navigator.mainNavigator.backStack.last() != DiagnosticNavKeys.SysavikIdScreen }
            // The server's block list is now empty, the configuration was fetched again, and
            // push-token work is queued under its tag.
            assertTrue(server.courier.driver.objects("temporary_blocks").isEmpty())
            assertTrue(configurationFetched)
            assertTrue(WorkManager.getInstance(context).getWorkInfosByTag("sysavikCourier:tokenRegistrationWorkerTag").get().isNotEmpty())
        }
    }
}
