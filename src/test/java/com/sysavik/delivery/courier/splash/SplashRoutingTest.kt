/*
 * Checks where the splash sends the app on start, against the stub backend. A Splash holds the app
 * graph, the app route navigator, the update storage and the authorization repository. The splash
 * helper builds it while the server runs, resets the stores before and after each test, and runs
 * the test body with the Splash as receiver. start creates the SplashViewModel through the graph's
 * factory and posts OnStart, and each test then waits for the route navigator's back stack to
 * reach the expected screen.
 */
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

/**
 * The splash's start-up routing, through the SplashViewModel that the app's view-model
 * component creates for the splash entry, against the stub backend.
 */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    /** The app's components, built once the stub backend runs (its clients take the hosts then). */
    private class Splash(val server: StubServer) {
        val graph = AppGraph()
        val navigator = graph.retained.provideCourierAppRouteNavigatorProvider.get()
        val update = graph.singleton.provideUpdateStorageProvider.get()
        val auth = graph.singleton.authorizationLocalRepositoryImpl()

        /**
         * Posting OnStart begins the routing; the created model is not kept.
         */
        fun start() = graph.factory<SplashViewModel.Factory>(SplashViewModel::class.java).create(null)
            .postEvent(SplashScreenEvent.OnStart)

        /** The stores are process-wide DataStores: what one test leaves, the next would start from. */
        fun reset() = runBlocking {
            auth.clear()
            graph.singleton.userRepositoryImpl().clear()
            // Removes every key in the update store, including the update state and the last check
            // time.
            update.dataStore.edit { it.clear() }
            // Makes reset return Unit instead of the edited preferences.
            Unit
        }
    }

    /**
     * use closes the server when the test ends, and the finally resets the stores even when the
     * test fails.
     */
    private fun splash(test: Splash.() -> Unit) = StubServer.start().use { server ->
        val splash = Splash(server)
        splash.reset()
        try {
            splash.test()
        } finally {
            splash.reset()
        }
    }

    @Test
    fun `a day-old cached update is checked online again and, signed out, the authorization opens`() = splash {
        runBlocking {
            update.setUpdateState(NeedUpdateType.HARD.value)
            // A day is 86,400,000 ms, so a timestamp 86,400,001 ms old is one millisecond past a
            // day.
            update.setLastUpdateTimestamp(System.currentTimeMillis() - 86_400_001L)
        }
        start()
        // Signed out and with no update needed, only the authorization screen is on the stack.
        awaitUntil { navigator.backStack.toList() == listOf(AuthorizationScreen) }
        // The online check replaced the cached HARD with NONE, which is why no update screen
        // opened.
        assertEquals(NeedUpdateType.NONE.value, runBlocking { update.dataStore.data.first()[update.updateStateKey] })
        // The check time was written again.
        assertNotNull(runBlocking { update.dataStore.data.first()[update.lastUpdateTimestampKey] })
    }

    @Test
    fun `a fresh cached hard update opens the update screen and leaves the check to the worker`() = splash {
        runBlocking {
            update.setUpdateState(NeedUpdateType.HARD.value)
            // A check time of now lets the cached HARD state stand without an online check.
            update.setLastUpdateTimestamp(System.currentTimeMillis())
        }
        start()
        awaitUntil { navigator.backStack.toList() == listOf(UpdateRequiredScreen) }
        // Exactly one work item carries the version-check tag.
        val queued = WorkManager.getInstance(graph.app).getWorkInfosByTag("sysavikCourier:checkVersionWorkerTag").get()
        assertEquals(1, queued.size)
    }

    @Test
    fun `a signed-in courier gets the configuration and the main screen on fresh stacks`() = splash {
        // Tokens that the stub server issues for "courier", stored next so the splash finds a
        // signed-in user.
        val tokens = server.keycloak.issueTokens("courier")
        runBlocking {
            auth.updateTokens(tokens.getValue("access_token").jsonPrimitive.content, tokens.getValue("refresh_token").jsonPrimitive.content, 300)
        }
        val main = graph.retained.provideCourierMainRouteNavigatorProvider.get()
        // An entry pushed beforehand, so the test can see that start replaces the main stack.
        main.push(TakeShiftScreen)
        start()
        awaitUntil { navigator.backStack.toList() == listOf(MainScreen) }
        // The main stack holds only HomeScreen, so the earlier TakeShiftScreen is gone.
        assertEquals(listOf(HomeScreen), main.backStack.toList())
        // No user was stored: the configuration fetch brought the courier.
        assertTrue(runBlocking { graph.singleton.userRepositoryImpl().getUser() } != null)
    }
}
