/*
 * Ignores the event and runs PhotoControlViewModelHandlePrimaryButton inside model.intent, with
 * the intent block's receiver as scope.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

internal class PhotoControlViewModelLambda2(private val model: PhotoControlViewModel) :
    (PhotoControlScreenEvent) -> Unit {
    override fun invoke(p1: PhotoControlScreenEvent) {
        model.intent { PhotoControlViewModelHandlePrimaryButton(model).invoke(this) }
    }
}
