/*
 * Covers two paths of the year-results screen. The first builds YearResultsViewModel over a
 * repository backed by the stub server and waits until its state holds data with no request in
 * flight. It checks the page's URL and content, reports the loaded page, presses back, and waits
 * for the navigator's stack to drop to HomeScreen. The second replaces the API with an object that
 * returns fixed text and renders ScreenContent in a real activity. It then fires the page-start
 * callback on the WebView's client and parses the JavaScript the screen evaluated, expecting the
 * embedded literal to decode back to that text.
 */
package com.sysavik.delivery.courier.yearResults

import com.sysavik.delivery.courier.testing.awaitUntil
import android.content.Context
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.local.extensions.appSettingsDataStore
import com.sysavik.delivery.courier.core.configuration.local.storage.AppSettingsStorage
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.core.model.MobileService
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.testing.find
import com.sysavik.delivery.courier.WebViewWithoutApk
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import com.sysavik.delivery.courier.sdk.webView.core.rememberWebViewNavigator
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.yearResults.data.repository.YearResultsRepositoryImpl
import com.sysavik.delivery.courier.yearResults.ui.YearResultsScreenEvent
import com.sysavik.delivery.courier.yearResults.ui.YearResultsViewModel
import com.sysavik.delivery.courier.yearResults.ui.ScreenContent
import com.sysavik.delivery.courier.yearResults.remote.api.YearResultsApi
import com.sysavik.delivery.courier.yearResults.remote.response.YearResultsResponse
import org.json.JSONTokener
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer

/**
 * The year-results web screen: its view model fetches the courier's results from the stub
 * backend for the page, and back on that page closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class YearResultsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun theScreenGetsTheCouriersResultsAndBackOnItsPageClosesIt() {
        // use closes the stub server when the block ends, even if an assertion throws.
        StubServer.start().use { server ->
            val navigator = CourierNavigator(NavScreenKeys.MainScreenKeys.HomeScreen).apply { push(NavScreenKeys.ProfilePageKeys.YearResultsScreen) }
            val model = YearResultsViewModel(
                navigator, YearResultsRepositoryImpl(server.api()), BuildConfiguration(MobileService.GMS),
                AppSettingsRepositoryImpl(AppSettingsStorage(context.appSettingsDataStore), ReferencesCache()),
            )
            // Keeps a collector on stateFlow for the view model's lifetime, so the flow has a
            // subscriber while the test polls its value.
            model.viewModelScope.launch { model.stateFlow.collect {} }

            awaitUntil { model.stateFlow.value.data != null && !model.stateFlow.value.isSendingRequest }
            val page = model.stateFlow.value.data!!
            assertEquals("${Hosts.courierUrl}/study/year", page.url)
            assertTrue(page.content.contains("Ваш 2025 год"))

            // The view model is told which page the web view is on before back is pressed, because
            // this test covers back on the results page itself.
            model.postEvent(YearResultsScreenEvent.LastLoadedPageUpdated(page.url))
            model.postEvent(YearResultsScreenEvent.BackButtonClicked)
            awaitUntil { navigator.backStack.toList() == listOf(NavScreenKeys.MainScreenKeys.HomeScreen) }
        }
    }

    /** The results text reaches the page's script as the server sent it, quotes and line breaks included. */
    @Test
    @Config(shadows = [WebViewWithoutApk::class], instrumentedPackages = ["androidx.webkit"])
    fun thePageScriptGetsTheResultsTextUnchanged() {
        // The content mixes single quotes, a JSON escape written as backslash-n and a real line
        // break, and all of them must survive being placed into a script literal.
        val content = "{\"text\":\"Ваш 'лучший' год\\nспасибо\"}\nконец"
        val api = object : YearResultsApi { override suspend fun getYearResults() = YearResultsResponse(content) }
        val model = YearResultsViewModel(
            CourierNavigator(NavScreenKeys.MainScreenKeys.HomeScreen), YearResultsRepositoryImpl(api), BuildConfiguration(MobileService.GMS),
            AppSettingsRepositoryImpl(AppSettingsStorage(context.appSettingsDataStore), ReferencesCache()),
        )
        compose.setContent { SysavikCourierTheme(darkTheme = false) { ScreenContent(model, rememberWebViewNavigator()) } }
        // The WebView is created by composition, so the test waits until one appears in the
        // activity's view tree.
        compose.waitUntil { find(compose.activity.window.decorView) { it is WebView } != null }

        val webView = find(compose.activity.window.decorView) { it is WebView } as WebView
        // Calling the client's onPageStarted directly with the results URL triggers the script the
        // screen injects for that page, without loading anything.
        shadowOf(webView).webViewClient.onPageStarted(webView, "${Hosts.courierUrl}/study/year", null)
        val script = shadowOf(webView).lastEvaluatedJavascript
        // Cuts the literal between the assignment and the last semicolon, so a semicolon inside
        // the literal would not shorten it.
        val literal = script.substringAfter("window.yearResultsContent = ").substringBeforeLast(";")
        // JSONTokener.nextValue turns a quoted JSON string into a String. Equality therefore means
        // the literal was a valid JSON string that decodes exactly to the original content.
        assertEquals(content, JSONTokener(literal).nextValue())
    }
}
