/*
 * Events for the year results screen: back press, a new last loaded page URL that may be null, and
 * a detected redirect.
 */
package com.sysavik.delivery.courier.yearResults.ui

sealed interface YearResultsScreenEvent {

    data object BackButtonClicked : YearResultsScreenEvent

    data class LastLoadedPageUpdated(
        val lastLoadUrl: String?
    ) : YearResultsScreenEvent

    data object RedirectUrlDetected : YearResultsScreenEvent
}
