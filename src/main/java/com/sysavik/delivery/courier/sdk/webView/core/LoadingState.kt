package com.sysavik.delivery.courier.sdk.webView.core

/**
 * The loading state of a WebView's page.
 */
sealed class LoadingState {
    /** Nothing has loaded yet. */
    data object Initializing : LoadingState()

    /** A page is loading; progress goes from 0 to 1. */
    data class Loading(val progress: Float) : LoadingState()

    /** The last page has finished loading. */
    data object Finished : LoadingState()
}
