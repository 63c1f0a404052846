/*
 * Makes sure each photo type in photoTypeList has a state flow, starting at None, then hands the
 * list to reduceDataState.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import com.sysavik.delivery.courier.schedule.ui.photoControl.core.model.ControlPhotoTypeUi
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.model.PhotoStateUi
import kotlinx.coroutines.flow.MutableStateFlow

internal suspend fun PhotoControlViewModel.initScreenData() {
    val controlPhotoTypes: List<ControlPhotoTypeUi> = photoTypeList
    // если для типа ControlPhotoType не существует поток - добавить в мапу
    controlPhotoTypes.forEach {
        // Existing flows are kept, so a repeated call does not reset states already held.
        if (_photoStateMap[it] == null) {
            _photoStateMap[it] = MutableStateFlow(PhotoStateUi.None)
        }
    }
    reduceDataState(controlPhotoTypes)
}
