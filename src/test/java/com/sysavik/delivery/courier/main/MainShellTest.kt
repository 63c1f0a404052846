/*
 * Builds the app graph over the stub server, stores tokens, sets the app route to MainScreen, and
 * only then creates the view model. Each broadcast is posted as an event and followed by
 * awaitUntil polling, because the effects land after work hops between threads. The stub's shared
 * courier state is changed between steps so that each effect can be observed.
 */
package com.sysavik.delivery.courier.main

import android.Manifest
import com.sysavik.delivery.courier.core.AppGraph
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.AuthorizationScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.MainScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.TakeShiftScreen
import com.sysavik.delivery.courier.location.presentation.LocationService
import com.sysavik.delivery.courier.main.ui.MainScreenEvent.BroadcastMessageReceived
import com.sysavik.delivery.courier.main.ui.MainViewModel
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import stubs.with
import com.sysavik.delivery.courier.testing.confirmAShiftBeginningNow

/**
 * The main shell, the MainViewModel the app's view-model component creates, against the
 * stub backend: a shift-start broadcast with a shift about to begin opens the take-shift screen
 * and starts the location service, a work-disabled broadcast fetches the configuration again, and
 * an unauthorized broadcast logs out to the authorization screen.
 */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    @Test
    fun theShellAnswersTheShiftStartWorkDisabledAndUnauthorizedBroadcasts() = StubServer.start().use { server ->
        val graph = AppGraph()
        // Fine, coarse and background location are granted before the shift-start broadcast that
        // is expected to start LocationService.
        shadowOf(graph.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        knowTheAlarmSounds()
        val auth = graph.singleton.authorizationLocalRepositoryImpl()
        val tokens = server.keycloak.issueTokens("courier")
        // Stores the stub-issued access and refresh tokens with a lifetime of 300, in the same way
        // the signIn helper does.
        runBlocking { auth.updateTokens(tokens.getValue("access_token").jsonPrimitive.content, tokens.getValue("refresh_token").jsonPrimitive.content, 300) }
        val app = graph.retained.provideCourierAppRouteNavigatorProvider.get()
        // The app route holds MainScreen alone, so the unauthorized step can check that it is
        // replaced by exactly [AuthorizationScreen].
        app.replaceAll(MainScreen)
        val main = graph.retained.provideCourierMainRouteNavigatorProvider.get()
        val model = graph.model(MainViewModel::class.java)

        // A market slot taken for a shift that begins within the driver's start window.
        confirmAShiftBeginningNow(server)
        model.postEvent(BroadcastMessageReceived("com.sysavik.delivery.courier.presentation.ShiftStartedNotificationReceived"))
        awaitUntil { main.backStack.toList() == listOf(HomeScreen, TakeShiftScreen) }
        // nextStartedService takes Robolectric's recorded service intents one at a time, and
        // generateSequence stops at the first null. The filter keeps LocationService intents only,
        // and first() throws NoSuchElementException if none was started.
        val started = generateSequence { shadowOf(graph.app).nextStartedService }.filter { it.component?.className == LocationService::class.java.name }
        assertEquals("ACTION_START", started.first().action)

        // Renames the stub driver so that the configuration refetch caused by the next broadcast
        // shows up in the stored user's name.
        server.courier.driver = server.courier.driver.with("name" to JsonPrimitive("Пётр"))
        model.postEvent(BroadcastMessageReceived("com.sysavik.delivery.courier.COURIER_WORK_DISABLED"))
        awaitUntil { runBlocking { graph.singleton.userRepositoryImpl().getUser() }?.name == "Пётр" }

        model.postEvent(BroadcastMessageReceived("com.sysavik.delivery.courier.UNAUTHORIZED"))
        awaitUntil { app.backStack.toList() == listOf(AuthorizationScreen) }
        // Logging out must also clear the stored access token, not just change the route.
        assertNull(runBlocking { auth.getAuthorizationToken() })
    }
}
