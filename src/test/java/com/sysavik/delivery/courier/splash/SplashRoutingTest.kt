package com.sysavik.delivery.courier.splash

import androidx.datastore.preferences.core.edit
import androidx.work.WorkManager
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.AuthorizationScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.MainScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.UpdateRequiredScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.TakeShiftScreen
import com.sysavik.delivery.courier.splash.ui.SplashScreenEvent
import com.sysavik.delivery.courier.splash.ui.SplashViewModel
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.update.domain.model.NeedUpdateType
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * The splash's start-up routing (A3), through the SplashViewModel that the app's view-model
 * component creates for the splash entry, against the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    private val graph = AppGraph()
    private val navigator = graph.retained.provideCourierAppRouteNavigatorProvider.get()
    private val update = graph.singleton.provideUpdateStorageProvider.get()
    private val auth = graph.singleton.authorizationLocalRepositoryImpl()

    init {
        reset()
    }

    /** The stores are process-wide DataStores: what one test leaves, the next would start from. */
    @After
    fun reset() = runBlocking {
        auth.clear()
        graph.singleton.userRepositoryImpl().clear()
        update.dataStore.edit { it.clear() }
        Unit
    }

    private fun start() = graph.factory<SplashViewModel.Factory>(SplashViewModel::class.java).create(null)
        .postEvent(SplashScreenEvent.OnStart)

    @Test
    fun `a first start checks the version online and, signed out, opens the authorization`() = StubServer.start().use {
        start()
        awaitUntil { navigator.backStack.toList() == listOf(AuthorizationScreen) }
        assertEquals(NeedUpdateType.NONE.value, runBlocking { update.dataStore.data.first()[update.updateStateKey] })
        assertNotNull(runBlocking { update.dataStore.data.first()[update.lastUpdateTimestampKey] })
    }

    @Test
    fun `a fresh cached hard update opens the update screen, a signed-in courier the main screen`() = StubServer.start().use { server ->
        runBlocking {
            update.setUpdateState(NeedUpdateType.HARD.value)
            update.setLastUpdateTimestamp(System.currentTimeMillis())
        }
        start()
        awaitUntil { navigator.backStack.toList() == listOf(UpdateRequiredScreen) }
        // The cached answer is used and the online check is left to the re-check worker.
        val queued = WorkManager.getInstance(graph.app).getWorkInfosByTag("sysavikCourier:checkVersionWorkerTag").get()
        assertEquals(1, queued.size)

        // The host activates the analytics the configuration fetch reports to (the key is not in
        // the sources), as StartTest does.
        AppMetrica.activate(graph.app, AppMetricaConfig.newConfigBuilder(UUID.randomUUID().toString()).build())
        val tokens = server.keycloak.issueTokens("courier")
        runBlocking {
            update.setUpdateState(NeedUpdateType.SOFT.value)
            auth.updateTokens(tokens.getValue("access_token").jsonPrimitive.content, tokens.getValue("refresh_token").jsonPrimitive.content, 300)
        }
        val main = graph.retained.provideCourierMainRouteNavigatorProvider.get()
        main.push(TakeShiftScreen)
        start()
        awaitUntil { navigator.backStack.toList() == listOf(MainScreen) }
        assertEquals(listOf(HomeScreen), main.backStack.toList())
        // The configuration was fetched for the signed-in courier (no user was stored).
        assertTrue(runBlocking { graph.singleton.userRepositoryImpl().getUser() } != null)
    }
}
