/*
 * Casts the event to PhotoItemErrorLoadByUri and discards it; any other event type throws
 * ClassCastException.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

class PhotoControlViewModelLambda7 :
    (PhotoControlScreenEvent) -> Unit {
    override fun invoke(event: PhotoControlScreenEvent) {
        val wrapper = event as PhotoControlScreenEvent.PhotoItemErrorLoadByUri
    }
}
