/*
 * Creates WebViewState in Compose and defines how it is saved: title, last loaded URL and the
 * WebView's own Bundle.
 */
package com.sysavik.delivery.courier.sdk.webView.core

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver

/**
 * remember has no key, so one state object outlives url changes; the also block rewrites content
 * on every recomposition to pass along a new url.
 */
@Composable
fun rememberWebViewState(url: String) = remember {
    WebViewState(
        WebContent.Url(
            url,
            emptyMap(),
        ),
    )
}.also { state ->
    state.content = WebContent.Url(
        url,
        emptyMap(),
    )
}

private val webViewStateSaver: Saver<WebViewState, Any> = run {
    mapSaver(
        save = {
            val bundle = Bundle()

            it.webView?.saveState(bundle)
            mapOf(
                "pagetitle" to it.pageTitle,
                "lastloaded" to it.lastLoadedUrl,
                "bundle" to bundle
            )
        },
        restore = {
            WebViewState(WebContent.NavigatorOnly).apply {
                // The restored state gets NavigatorOnly content; the nullable casts turn missing
                // entries into null.
                pageTitle = it["pagetitle"] as String?
                lastLoadedUrl = it["lastloaded"] as String?
                viewState = it["bundle"] as Bundle?
            }
        }
    )
}
