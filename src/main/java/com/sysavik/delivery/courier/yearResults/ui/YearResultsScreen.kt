/*
 * Shows year results in a web view and turns its signals into view-model events. YearResultsScreen
 * creates a navigator, gives it to the view model, routes back presses to BackButtonClicked and
 * wraps ScreenContent in a container fed by the view model's state flow. ScreenContent waits for
 * loaded data, opens its URL and injects the data's content into the page as a JavaScript global.
 * Page-finished and redirect callbacks post events back to the view model.
 */
package com.sysavik.delivery.courier.yearResults.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.webView.CourierWebView
import com.sysavik.delivery.courier.sdk.webView.core.WebViewNavigator
import com.sysavik.delivery.courier.sdk.webView.core.rememberWebViewNavigator
import com.sysavik.delivery.courier.sdk.webView.core.rememberWebViewState
import org.json.JSONObject

@Composable
internal fun ScreenContent(
    model: YearResultsViewModel,
    navigator: WebViewNavigator,
) {
    val state = model.stateFlow.collectAsState()
    // Nothing is drawn until the state holds data, so the container stays empty while loading.
    val data = state.value.data ?: return
    val webViewState = rememberWebViewState(data.url)

    CourierWebView(
        state = webViewState,
        isProd = model.isProd,
        appTheme = model.appTheme,
        modifier = Modifier.Companion.fillMaxSize(),
        navigator = navigator,
        redirectUrls = listOf("https://exit.exit"),
        onRedirect = { model.postEvent(YearResultsScreenEvent.RedirectUrlDetected) },
        onPageFinished = { url ->
            model.postEvent(YearResultsScreenEvent.LastLoadedPageUpdated(url))
        },
        versionName = model.versionName,
        jsScript = """
            window.yearResultsContent = ${JSONObject.quote(data.content)};
        """.trimIndent(),
    )
}

@Composable
internal fun YearResultsScreen(
    model: YearResultsViewModel = hiltViewModel(key = rememberSaveable { getUuid() }),
) {
    val navigator = rememberWebViewNavigator()
    // This is reassigned on every recomposition so the view model always holds the navigator that
    // the web view uses.
    model.webViewNavigator = navigator

    BaseScreenStateRegister(
        model = model,
        onBack = { model.postEvent(YearResultsScreenEvent.BackButtonClicked) },
    )

    CourierScreenContainer(
        flow = model.stateFlow,
        modifier = Modifier.Companion.fillMaxSize(),
        backgroundColor = LocalDsColors.current.surface.default,
        contentWindowInsets = WindowInsets.Companion.safeDrawing,
    ) {
        ScreenContent(
            model = model,
            navigator = navigator,
        )
    }
}
