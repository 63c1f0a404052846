/*
 * Shows a login web page and hands the page's final redirect back to the view model. The screen
 * gets its view model, makes back press close the activity, and wraps the content in a container
 * fed by the view model's state flow. The content collects that same flow and draws nothing until
 * the data holds a URL. Once it does, a web view loads that URL and watches for the courier
 * redirect address. When that address is reached, the redirected URL comes back through the
 * callback and is posted to the view model as an event.
 */
package com.sysavik.delivery.courier.authorization.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.presentation.getActivity
import com.sysavik.delivery.courier.core.type.getUuid
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister
import com.sysavik.delivery.courier.core.ui.components.CourierScreenContainer
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.webView.CourierWebView
import com.sysavik.delivery.courier.sdk.webView.core.rememberWebViewState

import kotlinx.coroutines.flow.StateFlow

@Composable
internal fun AuthorizationScreen(
    model: AuthorizationViewModel = hiltViewModel(key = rememberSaveable { getUuid() }),
) {
    val context = LocalContext.current
    // Back press finishes the whole hosting activity; if no activity can be found from the
    // context, the call is skipped and nothing happens.
    BaseScreenStateRegister(
        model,
        onBack = {
            context.getActivity()?.finish()
        },
    )
    CourierScreenContainer(
        flow = model.stateFlow,
        modifier = Modifier.fillMaxSize(),
        backgroundColor = LocalDsColors.current.surface.default,
        contentWindowInsets = WindowInsets.safeDrawing,
    ) {
        AuthorizationScreenContent(
            stateFlow = model.stateFlow,
            isProd = model.isProd,
            appTheme = model.appTheme,
            appVersionName = model.versionName,
        ) {
            // Here `it` is the URL the web view reported on reaching the redirect address.
            model.postEvent(AuthorizationScreenEvent.KeycloakAuthorized(it))
        }
    }
}

@Composable
internal fun AuthorizationScreenContent(
    stateFlow: StateFlow<ScreenState<String?>>,
    isProd: Boolean,
    appTheme: AppTheme,
    appVersionName: String,
    onRedirect: (String) -> Unit,
) {
    // In the initial state the data is null, so only the container is drawn until the view model
    // has loaded the URL.
    stateFlow.collectAsState().value.data?.let { authUrl ->
        CourierWebView(
            state = rememberWebViewState(authUrl),
            isProd = isProd,
            appTheme = appTheme,
            versionName = appVersionName,
            modifier = Modifier.fillMaxSize(),
            redirectUrls = listOf("${Hosts.courierUrl}/redirect"),
            onRedirect = onRedirect,
        )
    }
}
