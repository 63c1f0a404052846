/*
 * Ignores the event and runs PhotoControlViewModelEventHandler9 inside model.intent, which
 * triggers the alert dialog positive-button handler.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

internal class PhotoControlViewModelLambda8(private val model: PhotoControlViewModel) :
    (PhotoControlScreenEvent) -> Unit {
    override fun invoke(event: PhotoControlScreenEvent) {
        model.intent { PhotoControlViewModelEventHandler9(model).invoke(this) }
    }
}
