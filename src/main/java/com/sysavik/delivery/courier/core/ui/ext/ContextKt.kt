/*
 * Context helpers that open a URL through an ACTION_VIEW intent and broadcast a snackbar message
 * as an intent extra.
 */
package com.sysavik.delivery.courier.core.ui.ext

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.openUriInBrowser(url: String) {
    // runCatching swallows any exception from parsing or launching, such as no activity to handle
    // the URI.
    runCatching {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }
}

fun Context.showSnackbarOnBaseScreen(message: String?) {
    val intent = Intent("com.sysavik.delivery.courier.ShowSnackbar").apply {
        putExtra("com.sysavik.delivery.courier.ShowSnackbar.Message", message)
    }

    sendBroadcast(intent)
}
