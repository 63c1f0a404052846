package com.sysavik.delivery.courier.schedule.ui.photoControl.main

class PhotoControlViewModelLambda6 :
    (PhotoControlScreenEvent) -> Unit {
    override fun invoke(p1: PhotoControlScreenEvent) {
        // Only PhotoItemErrorStateShowed is accepted; any other event type throws
        // ClassCastException.
        val wrapper = p1 as PhotoControlScreenEvent.PhotoItemErrorStateShowed
    }
}
