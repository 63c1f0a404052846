/*
 * Casts the event to PhotoItemErrorStateShowed and discards it; any other event type throws
 * ClassCastException.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

class PhotoControlViewModelLambda6 :
    (PhotoControlScreenEvent) -> Unit {
    override fun invoke(event: PhotoControlScreenEvent) {
        val wrapper = event as PhotoControlScreenEvent.PhotoItemErrorStateShowed
    }
}
