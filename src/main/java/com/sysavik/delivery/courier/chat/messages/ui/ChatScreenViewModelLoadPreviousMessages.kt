/*
 * Loads the previous page when a paginator exists, ignoring any failure.
 */
package com.sysavik.delivery.courier.chat.messages.ui

internal suspend inline fun ChatScreenViewModel.loadPreviousMessages() {
    val paginator = this.paginator ?: return
    runCatching {
        paginator.goPreviousPage()
    }
}
