/*
 * Pushes a CreateControlPhotoScreen key, built from the shift id and the clicked item's type
 * value, onto the navigation back stack.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys

internal class PhotoControlViewModelLambda3(private val model: PhotoControlViewModel) :
    (PhotoControlScreenEvent) -> Unit {
    override fun invoke(event: PhotoControlScreenEvent) {
        // Only PhotoItemClicked events may be passed; any other type throws ClassCastException.
        val wrapper = event as PhotoControlScreenEvent.PhotoItemClicked
        this.model.navigator.navigator.backStack.add(
            ScheduleScreenNavKeys.CreateControlPhotoScreen(this.model.shiftId, wrapper.type.value)
        )
    }
}
