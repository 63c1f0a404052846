/*
 * Retries pagination by refreshing the paginator with the page of its last cached entry.
 */
package com.sysavik.delivery.courier.chat.messages.ui

internal suspend fun ChatScreenViewModel.tryPaginationAgain() {
    val lastRecoverablePage = paginator
        ?.cache
        ?.values
        ?.toList()
        ?.lastOrNull()
        ?.page

    val currentPaginator = paginator

    // Nothing is retried when there is no paginator or no cached page.
    if (lastRecoverablePage == null || currentPaginator == null) {
        return
    }

    currentPaginator.refresh(
        listOf(lastRecoverablePage),
    )
}
