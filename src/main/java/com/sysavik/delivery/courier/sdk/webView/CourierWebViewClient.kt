/*
 * Handles web view events for one page load at a time: each start injects an app version and
 * script, errors count only when their host and path match the page being loaded, and finish
 * reports both error flags before resetting them. Navigations are routed to an external-browser
 * action or a redirect callback, or are left to the web view.
 */
package com.sysavik.delivery.courier.sdk.webView

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.sysavik.delivery.courier.sdk.webView.core.WebViewClient

/**
 * A client for interacting with a Web view.
 *
 *
 * This object handles events such as redirect URLs, opening a URL
 * in a browser, errors received from SSL and the end of page loading.
 *
 */
internal class CourierWebViewClient(
    private val redirectUrls: List<String>,
    private val browserContentUrls: List<String>,
    private val openInBrowserAction: (String) -> Unit,
    private val onRedirectUrlLoad: (String) -> Unit = {},
    private val onReceivedSslError: ((SslErrorHandler) -> Unit)? = null,
    private val onPageFinished: (isErrorReceived: Boolean, isReceivedHttpError: Boolean) -> Unit,
    private val onUpdateVisitedUrl: (String) -> Unit = {},
    private val versionApp: String,
    private val jsContent: String
) : WebViewClient() {

    // Stored bool status that error was received or not
    private var isReceivedError: Boolean = false
    private var isReceivedHttpError: Boolean = false
    // Parsed URL of the current load; it is null between loads or when url is null, and it is used
    // to tell main-page errors from subresource errors.
    private var pageUrl: Uri? = null

    // Handle updated urls
    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        onUpdateVisitedUrl(url)
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    // Handle end of loading
    override fun onPageFinished(view: WebView, url: String?) {
        // Report before resetting so the caller sees this load's flags and the next load starts
        // with both false.
        onPageFinished(isReceivedError, isReceivedHttpError)
        pageUrl = null
        isReceivedError = false
        isReceivedHttpError = false
        super.onPageFinished(view, url)
    }

    // Start loading
    // Setup html version
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        pageUrl = url?.let {
            try {
                Uri.parse(it)
            } catch (_: Exception) {
                null
            }
        }

        // Sets window.versionApp before jsContent runs so the script can read it; the null
        // callback discards the result.
        view.evaluateJavascript(
            """
                        window.versionApp = '$versionApp';
                        $jsContent
                    """.trimIndent(), null
        )

        super.onPageStarted(view, url, favicon)
    }

    // Check errors only by main url
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        e: WebResourceError?
    ) {
        // Matching host and path means failing images or scripts elsewhere don't mark the page
        // failed; query strings are not compared.
        if (request?.url?.host == pageUrl?.host && request?.url?.path == pageUrl?.path) {
            isReceivedError = true
        }
        super.onReceivedError(view, request, e)
    }

    // Check errors only by main url
    override fun onReceivedHttpError(
        view: WebView?, request: WebResourceRequest?, response: WebResourceResponse?
    ) {
        if (request?.url?.host == pageUrl?.host && request?.url?.path == pageUrl?.path) {
            isReceivedHttpError = true
        }
        super.onReceivedHttpError(view, request, response)
    }

    @SuppressLint("WebViewClientOnReceivedSslError")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, e: SslError?) {
        // A supplied callback receives the handler to decide the error, and the base handling is
        // skipped; a null handler calls nothing.
        val callback = onReceivedSslError
        if (callback != null) {
            handler?.let(callback)
            return
        }
        super.onReceivedSslError(view, handler, e)
    }

    // Processing a request in a new URL and redirecting
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url

        if (url != null) {
            // The url query parameter goes to openInBrowserAction; if it is absent, the navigation
            // is still consumed and nothing opens.
            if (url.host == "browser.content") {
                url.getQueryParameter("url")?.let(openInBrowserAction)
                return true
            }

            // Browser patterns are checked before redirect patterns by substring, so a URL
            // matching both opens externally, and t.me matches any URL containing it.
            for (browserUrl in browserContentUrls) {
                if (url.toString().contains(browserUrl)) {
                    openInBrowserAction(url.toString())
                    return true
                }
            }

            for (redirectUrl in redirectUrls) {
                if (url.toString().contains(redirectUrl)) {
                    onRedirectUrlLoad(url.toString())
                    return true
                }
            }
        }

        // Unmatched or null URLs return false so the web view loads them itself.
        return false
    }
}
