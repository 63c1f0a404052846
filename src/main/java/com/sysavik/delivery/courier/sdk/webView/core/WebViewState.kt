/*
 * Holds the observable state of one embedded WebView: what to load, loading progress, page title
 * and icon, errors for the current request, and the view itself.
 */
package com.sysavik.delivery.courier.sdk.webView.core

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class WebViewState(content: WebContent) {
    var lastLoadedUrl: String? by mutableStateOf(null)
    var content: WebContent by mutableStateOf(content)
    var loadingState: LoadingState by mutableStateOf(LoadingState.Initializing)
    var pageTitle: String? by mutableStateOf(null)
    var pageIcon: Bitmap? by mutableStateOf(null)
    /**
     * A snapshot list, so adding or clearing errors recomposes readers like the delegated fields
     * do.
     */
    val errorsForCurrentRequest = mutableStateListOf<WebViewError>()
    var webView: WebView? by mutableStateOf(null)
    /**
     * Plain field, not snapshot state, so setting it never triggers recomposition.
     */
    var viewState: Bundle? = null
}
