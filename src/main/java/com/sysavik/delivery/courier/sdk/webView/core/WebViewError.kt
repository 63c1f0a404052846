package com.sysavik.delivery.courier.sdk.webView.core

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest

/**
 * An error a WebView reported while loading the current page.
 */
data class WebViewError(
    val request: WebResourceRequest?,
    val error: WebResourceError,
)
