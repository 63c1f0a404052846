/*
 * Events the education screen posts to its view model; the loaded page URL may be null.
 */
package com.sysavik.delivery.courier.education.ui

public sealed interface EducationScreenEvent {
    public data class LastLoadedPageUpdated(val lastLoadUrl : String?) : EducationScreenEvent
    public data object RedirectUrlDetected : EducationScreenEvent
    public data object BackButtonClicked : EducationScreenEvent
}
