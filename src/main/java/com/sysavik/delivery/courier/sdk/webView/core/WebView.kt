/*
 * Hosts an Android WebView in Compose. The factory creates the view once, gives it to state and
 * navigator, restores any saved view state, then installs the client. The client reports page
 * loads and history back into state and navigator. A url in the content is loaded by an effect
 * keyed on the view and the content.
 */
package com.sysavik.delivery.courier.sdk.webView.core

import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * An Android WebView in Compose, bound to state (what to load, what happened) and navigator.
 * Back goes back in the WebView's history while it can. onCreated runs once on the new WebView,
 * before anything loads.
 */
@Composable
fun WebView(
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean = true,
    navigator: WebViewNavigator = rememberWebViewNavigator(),
    onCreated: (WebView) -> Unit = {},
    onDispose: (WebView) -> Unit = {},
    client: WebViewClient = remember { WebViewClient() },
) {
    val webView = state.webView

    // Enabled only while the client has reported history to go back to.
    BackHandler(captureBackPresses && navigator.canGoBack) {
        webView?.goBack()
    }

    webView?.let { view ->
        LaunchedEffect(view, state.content) {
            val content = state.content
            // Skips the load when the view already shows that url, for example after restoreState
            // brought the page back.
            if (content is WebContent.Url && content.url != view.url) {
                view.loadUrl(content.url, content.additionalHttpHeaders)
            }
        }
    }

    // These are set on every recomposition, before AndroidView, because the client's callbacks
    // read these lateinit properties.
    client.state = state
    client.navigator = navigator

    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )
                onCreated(this)
                state.viewState?.let { restoreState(it) }
                webViewClient = client
            }.also {
                state.webView = it
                navigator.webView = it
            }
        },
        modifier = modifier,
        onRelease = { onDispose(it) },
    )
}
