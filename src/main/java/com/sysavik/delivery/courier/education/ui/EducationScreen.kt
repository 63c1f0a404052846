/*
 * Shows education content in a web view driven by an injected EducationViewModel. EducationScreen
 * creates the web view navigator, hands it to the model, registers back handling and wraps the
 * content in the screen container. ScreenContent builds the web view from the model's current
 * state data. Back presses, redirects and finished page loads return to the model as
 * EducationScreenEvent values.
 */
package com.sysavik.delivery.courier.education.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.webView.CourierWebView
import com.sysavik.delivery.courier.sdk.webView.core.WebViewNavigator
import com.sysavik.delivery.courier.sdk.webView.core.rememberWebViewNavigator
import com.sysavik.delivery.courier.sdk.webView.core.rememberWebViewState

@Composable
internal fun EducationScreen(
    model: EducationViewModel = hiltViewModel()
) {
    val navigator = rememberWebViewNavigator()
    // Assigned before any content is built, so the model holds the same navigator that the web
    // view below receives.
    model.webViewNavigator = navigator

    BaseScreenStateRegister(
        model,
        onBack = { model.postEvent(EducationScreenEvent.BackButtonClicked) },
    )

    CourierScreenContainer(
        model.stateFlow,
        Modifier.fillMaxSize(),
        backgroundColor = LocalDsColors.current.surface.default,
        contentWindowInsets = WindowInsets.safeDrawing,
    ) {
        ScreenContent(model, navigator)
    }
}

@Composable
internal fun ScreenContent(
    model: EducationViewModel,
    navigator: WebViewNavigator,
) {
    // Collecting the state here recomposes this function whenever the model emits new data.
    val state = rememberWebViewState(
        model.stateFlow.collectAsState().value.data
    )

    CourierWebView(
        state,
        model.isProd,
        model.appTheme,
        Modifier.fillMaxSize(),
        navigator,
        listOf("https://exit.exit"),
        onRedirect = { model.postEvent(EducationScreenEvent.RedirectUrlDetected) },
        onPageFinished = { url -> model.postEvent(EducationScreenEvent.LastLoadedPageUpdated(url)) },
        versionName = model.versionName,
    )
}
