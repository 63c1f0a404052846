/*
 * Drives the Keycloak login end to end against the stub server. setUp wires the real interactor
 * over a Retrofit API aimed at Hosts.authUrl and an AuthStorage on the app's auth DataStore, then
 * clears that storage so no earlier session is seen. Each test takes the page address from the
 * interactor (or from the view model's state) and posts the sign-in form with logIn, as the web
 * view would. It then hands the returned redirect back to the program and checks the result: the
 * stored token through the stub Keycloak's userOf, or the navigator's back stack.
 */
package com.sysavik.delivery.courier.authorization

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationLocalRepositoryImpl
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationRemoteRepositoryImpl
import com.sysavik.delivery.courier.authorization.domain.internal.AuthorizationInteractorImpl
import com.sysavik.delivery.courier.authorization.local.extensions.authDataStore
import com.sysavik.delivery.courier.authorization.local.storage.AuthStorage
import com.sysavik.delivery.courier.authorization.remote.api.AuthorizationKeycloakApi
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.sdk.network.Hosts
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import androidx.lifecycle.viewModelScope
import com.sysavik.delivery.courier.authorization.ui.AuthorizationScreenEvent
import com.sysavik.delivery.courier.authorization.ui.AuthorizationViewModel
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.extensions.appSettingsDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import kotlinx.coroutines.launch
import org.robolectric.shadows.ShadowLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.StubServer

/**
 * The Keycloak login (PKCE page URL, code exchange, tokens stored) through the program's classes,
 * with the stub server's sign-in stand-in playing the login page the web view would show.
 */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private lateinit var server: StubServer
    private lateinit var local: AuthorizationLocalRepositoryImpl
    private lateinit var interactor: AuthorizationInteractorImpl
    /**
     * Redirects are not followed, so the reply to the form post is the redirect itself and its
     * Location header can be read.
     */
    private val browser = OkHttpClient.Builder().followRedirects(false).build()

    @Before
    fun setUp() {
        server = StubServer.start()
        val api = Retrofit.Builder()
            .baseUrl(Hosts.authUrl)
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(AuthorizationKeycloakApi::class.java)
        // The local and remote repositories share this one storage, so tokens written by the code
        // exchange are the ones local reads back in the assertions.
        val storage = AuthStorage(ApplicationProvider.getApplicationContext<Context>().authDataStore)
        local = AuthorizationLocalRepositoryImpl(storage)
        // Cleared before each test; without it a token left by another test could satisfy the
        // checks, above all the null token the refused-redirect test expects.
        runBlocking { storage.clear() }
        interactor = AuthorizationInteractorImpl(
            AuthorizationRemoteRepositoryImpl(api, storage), local, BuildConfiguration(MobileService.GMS)
        )
    }

    @After
    fun tearDown() {
        server.close()
    }

    /** Submits the login form of the page at [authUri] as the web view would and returns the redirect. */
    private fun logIn(authUri: String, password: String = "courier"): String {
        val page = Uri.parse(authUri)
        val form = FormBody.Builder().apply {
            page.queryParameterNames.forEach { add(it, page.getQueryParameter(it)!!) }
            add("username", "courier")
            add("password", password)
        }.build()
        // The form is posted to the page address with its query cut off, as the page's own form
        // would post it.
        val reply = browser.newCall(Request.Builder().url(authUri.substringBefore('?')).post(form).build()).execute()
        // A reply without Location yields an empty string, so a refused login fails at the
        // caller's startsWith check rather than here.
        return reply.use { it.header("Location").orEmpty() }
    }

    @Test
    fun loginThroughTheWebPageStoresTheSession() = runBlocking {
        val authUri = interactor.authUri
        val page = Uri.parse(authUri)
        // The expected address joins Hosts.authUrl directly to realms/, so authUrl must end in a
        // slash, which Retrofit's baseUrl above also requires.
        assertEquals("${Hosts.authUrl}realms/${Hosts.authRealm}/protocol/openid-connect/auth", authUri.substringBefore('?'))
        assertEquals(Hosts.authClientId, page.getQueryParameter("client_id"))
        // With S256, the address carries only the SHA-256 challenge; the verifier it was made from
        // is sent later with the code exchange.
        assertEquals("S256", page.getQueryParameter("code_challenge_method"))

        val redirect = logIn(authUri)
        // The web view hands on only redirects to this address.
        assertTrue(redirect.startsWith("${Hosts.courierUrl}/redirect"))
        // authorize takes the whole redirect address, not just its code, and stores the tokens it
        // gets back in the shared storage.
        interactor.authorize(redirect)

        // userOf reads an Authorization header value, hence the Bearer prefix; the 300 checked
        // next is the lifetime the login stored.
        assertEquals("courier", server.keycloak.userOf("Bearer " + local.getAuthorizationToken()))
        assertEquals(300, local.getAccessTokenLifetime())
    }

    @Test
    fun theLoginScreenShowsThePageAndHandsTheRedirectToTheSplash() {
        val navigator = CourierNavigator(NavScreenKeys.AppScreenKeys.AuthorizationScreen)
        val model = AuthorizationViewModel(
            interactor, navigator, BuildConfiguration(MobileService.GMS),
            AppSettingsRepositoryImpl(AppSettingsStorage(ApplicationProvider.getApplicationContext<Context>().appSettingsDataStore), ReferencesCache()),
        )
        // A collector in the view model's own scope, then a run of the main looper, let the state
        // produce the page address before it is read; data!! fails if it has not arrived.
        model.viewModelScope.launch { model.stateFlow.collect {} }
        ShadowLooper.idleMainLooper()
        val authUri = model.stateFlow.value.data!!
        assertTrue(authUri.startsWith("${Hosts.authUrl}realms/${Hosts.authRealm}/"))

        val redirect = logIn(authUri)
        model.postEvent(AuthorizationScreenEvent.KeycloakAuthorized(redirect))

        // Exactly one key remains: splash replaces the authorization screen rather than stacking
        // on it, and it carries the full redirect with its code.
        assertEquals(listOf(NavScreenKeys.AppScreenKeys.SplashScreen(redirect)), navigator.backStack.toList())
    }

    @Test
    fun aRedirectFromAnOlderLoginPageIsRefused() = runBlocking {
        val redirect = logIn(interactor.authUri)
        // Reading the page address again starts a new login with a new state.
        interactor.authUri

        // runCatching turns the refusal into a failed Result; the null token checked next shows
        // the refusal stored nothing.
        assertTrue(runCatching { interactor.authorize(redirect) }.isFailure)
        assertNull(local.getAuthorizationToken())
    }
}
