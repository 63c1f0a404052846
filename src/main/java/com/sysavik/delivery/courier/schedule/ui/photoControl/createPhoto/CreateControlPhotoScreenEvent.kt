/*
 * Lists the inputs the create-photo screen sends its view model; being sealed lets a when over
 * them cover every case without an else branch.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.createPhoto

import android.net.Uri

sealed interface CreateControlPhotoScreenEvent {

    /**
     * Holds the captured image's uri; PhotoFileLoaded is posted separately once that image has
     * loaded.
     */
    data class PhotoTacked(val uri: Uri) : CreateControlPhotoScreenEvent

    data object PhotoFileLoaded : CreateControlPhotoScreenEvent

    data object BackButtonClicked : CreateControlPhotoScreenEvent

    data object TakePhotoError : CreateControlPhotoScreenEvent

    data object SendPhotoButtonClicked : CreateControlPhotoScreenEvent

    data object RetakePhotoButtonClicked : CreateControlPhotoScreenEvent
}
