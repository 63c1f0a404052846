package com.sysavik.delivery.courier.sdk.webView.core

/**
 * What a WebViewState asks its WebView to show: a url, or nothing new (NavigatorOnly, after a
 * restore, when only the navigator drives the WebView).
 */
sealed class WebContent {
    data class Url(
        val url: String,
        val additionalHttpHeaders: Map<String, String> = emptyMap(),
    ) : WebContent()

    data object NavigatorOnly : WebContent()
}
