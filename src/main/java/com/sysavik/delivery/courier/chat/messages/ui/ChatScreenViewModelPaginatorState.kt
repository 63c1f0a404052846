/*
 * Maps the paginator's page states to the chat's pagination indicator and writes it into screen
 * state.
 */
package com.sysavik.delivery.courier.chat.messages.ui

import com.valribex.paginator.Paginator
import com.sysavik.delivery.courier.core.ui.model.ScreenState

internal suspend fun ChatScreenViewModel.applyPaginatorState(
    state: List<Paginator.PageState<Any>>
) {
    // Only the first page state counts: ErrorPage shows Error, ProgressPage shows Loading, and
    // anything else hides the indicator. An empty list returns early and leaves the state
    // untouched.
    val paginatorState =
        state.firstOrNull()
            ?.let { pageState ->
                when (pageState) {
                    is Paginator.PageState.ErrorPage -> PaginationIndicatorState.Error

                    is Paginator.PageState.ProgressPage ->
                        PaginationIndicatorState.Loading
                    else -> PaginationIndicatorState.Hide
                }
            } ?: return
    updateState { oldUiState ->
        ScreenState(
            data = oldUiState.data.copy(
                paginationIndicatorState = paginatorState
            )
        )
    }
}
