/*
 * Requests the next page when a paginator exists; any failure from goNextPage is caught and
 * dropped.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.valribex.paginator.goNextPage

internal suspend fun ChatScreenViewModel.loadMoreMessages() {
    Result.runCatching {
        val paginator = paginator ?: return

        paginator.goNextPage()
    }
}
