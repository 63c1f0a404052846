/*
 * Shows a web page inside a courier screen and puts Compose overlays on top for SSL prompts,
 * connection or load errors, and loading. CourierWebView builds a CourierWebViewClient whose
 * callbacks write Compose state, then draws WebPage and stacks the overlays in a fixed order:
 * no-internet, load error, loading indicator, SSL dialog. SSL flags clear each time the page state
 * reports a finished load. WebPage turns the AppTheme into a dark flag and sets up the WebView
 * once it is created.
 */
package com.sysavik.delivery.courier.sdk.webView

import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.presentation.getActivity
import com.sysavik.delivery.courier.core.ui.ext.openUriInBrowser
import com.sysavik.delivery.courier.sdk.ds.components.DsAlertDialog
import com.sysavik.delivery.courier.sdk.ds.components.loading.activityIndicator.DsActivityIndicatorTransparent
import com.sysavik.delivery.courier.sdk.ds.components.state.DsLoadDataErrorState
import com.sysavik.delivery.courier.sdk.ds.components.state.DsNoInternetConnectionState
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.webView.core.LoadingState
import com.sysavik.delivery.courier.sdk.webView.core.WebView
import com.sysavik.delivery.courier.sdk.webView.core.WebViewNavigator
import com.sysavik.delivery.courier.sdk.webView.core.WebViewState
import com.sysavik.delivery.courier.sdk.webView.core.rememberWebViewNavigator

@Composable
fun CourierWebView(
    state: WebViewState,
    isProd: Boolean,
    appTheme: AppTheme,
    modifier: Modifier = Modifier,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    redirectUrls: List<String>,
    onRedirect: (String) -> Unit = {},
    onPageFinished: (String) -> Unit = {},
    versionName: String,
    jsScript: String = "",
) {
    // Only production builds ask before accepting a page with a bad certificate.
    val ignoreSslErrors = !isProd
    // showSslDialog opens the dialog; sslProceedAction holds the callback that the dialog's
    // continue button runs.
    val showSslDialog = remember { mutableStateOf(false) }
    var sslErrorReceived by remember { mutableStateOf(false) }
    var sslErrorAccepted by remember { mutableStateOf(false) }
    val sslProceedAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    val activity = LocalContext.current.getActivity()

    var noInternetVisible by remember { mutableStateOf(false) }
    var loadDataErrorVisible by remember { mutableStateOf(false) }

    // Clearing both flags after each finished load means a bad certificate on a later navigation
    // prompts the user again, not only the first one.
    if (state.loadingState is LoadingState.Finished) {
        sslErrorReceived = false
        sslErrorAccepted = false
    }

    // There are three cases. Once the user has accepted, each handler proceeds at once. The first
    // error stores a proceed action and opens the dialog. Errors that arrive while the dialog is
    // open are chained onto the stored action. For example, if two requests fail before the user
    // answers, one tap on continue proceeds both handlers in arrival order.
    val onSslError: (handler: SslErrorHandler) -> Unit = { handler ->
        if (sslErrorAccepted) {
            handler.proceed()
        } else if (!sslErrorReceived) {
            sslErrorReceived = true

            sslProceedAction.value = {
                showSslDialog.value = false
                sslErrorAccepted = true
                handler.proceed()
            }

            showSslDialog.value = true
        } else {
            val previousAction = sslProceedAction.value
            sslProceedAction.value = {
                previousAction?.invoke()
                handler.proceed()
            }
        }
    }

    // Non-production builds pass no handler, so the dialog path is never taken for them.
    val sslHandler = when (ignoreSslErrors) {
        true -> null
        false -> onSslError
    }

    val context = LocalContext.current
    val onBrowserOpen: (String) -> Unit = { context.openUriInBrowser(it) }
    // The client passes this as onPageFinished with two flags that directly set which error
    // overlay is visible.
    val onErrorState: (Boolean, Boolean) -> Unit = { noInternet, loadData ->
        noInternetVisible = noInternet
        loadDataErrorVisible = loadData
    }

    val client = CourierWebViewClient(
        redirectUrls = redirectUrls,
        browserContentUrls = CourierWebViewDefaults.browserContentUrls,
        openInBrowserAction = onBrowserOpen,
        onRedirectUrlLoad = onRedirect,
        onReceivedSslError = sslHandler,
        onPageFinished = onErrorState,
        onUpdateVisitedUrl = onPageFinished,
        versionApp = versionName,
        jsContent = jsScript,
    )

    WebPage(
        modifier,
        client,
        appTheme,
        state,
        navigator
    )
    // Overlays come after WebPage, so they draw over it. The retry action reloads through the
    // client's own navigator.
    if (noInternetVisible) {
        DsNoInternetConnectionState(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalDsColors.current.background)
        ) { client.navigator.reload() }
    }

    if (loadDataErrorVisible) {
        DsLoadDataErrorState(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalDsColors.current.background)
        ) { client.navigator.reload() }
    }

    // The loading cover is aligned to the top start and shows only while the state reports
    // Loading.
    if (state.loadingState is LoadingState.Loading) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalDsColors.current.surface.default),
            contentAlignment = Alignment.TopStart
        ) {
            DsActivityIndicatorTransparent()
        }
    }

    // Both flags are needed, so a dialog left open from an earlier load stays hidden once the
    // finished-load reset clears sslErrorReceived. The empty dismiss handler keeps back presses
    // and outside taps from closing it. Cancel finishes the host activity and does nothing if no
    // activity is found.
    if (showSslDialog.value && sslErrorReceived) {
        DsAlertDialog(
            message = stringResource(R.string.ssl_error),
            positiveButtonText = stringResource(R.string.button_continue),
            negativeButtonText = stringResource(R.string.button_cancel),
            onDismissRequest = { },
            onPositiveClick = { sslProceedAction.value?.invoke() },
            onNegativeClick = { activity?.finish() }
        )
    }
}

@Composable
internal fun WebPage(
    modifier: Modifier,
    client: CourierWebViewClient,
    theme: AppTheme,
    state: WebViewState,
    navigator: WebViewNavigator,
) {
    // This is read before the when so that the composable call runs on every composition, whatever
    // the theme is.
    val isSystemInDarkMode = isSystemInDarkTheme()
    val darkThemeEnabled = when (theme) {
        AppTheme.SYSTEM -> isSystemInDarkMode
        AppTheme.LIGHT -> false
        AppTheme.DARK -> true
    }
    WebView(
        state = state,
        modifier = modifier,
        navigator = navigator,
        client = client,
        onCreated = { webView ->
            webView.settings.javaScriptEnabled = true
            webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later, darkening is only allowed and darkThemeEnabled is not
                // used. The page's look then follows the WebView's own theme handling.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                    WebSettingsCompat.setAlgorithmicDarkeningAllowed(webView.settings, true)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    // On Android 10–12 the flag maps directly: LIGHT gives FORCE_DARK_OFF, DARK
                    // gives FORCE_DARK_ON, and SYSTEM with the device in dark mode gives
                    // FORCE_DARK_ON. Nothing is set if the feature is unsupported.
                    if (darkThemeEnabled) {
                        WebSettingsCompat.setForceDark(
                            webView.settings,
                            WebSettingsCompat.FORCE_DARK_ON
                        )
                    } else {
                        WebSettingsCompat.setForceDark(
                            webView.settings,
                            WebSettingsCompat.FORCE_DARK_OFF
                        )
                    }
                }
            }
        },
    )
}
