/*
 * Handles the retry button for one photo type: it either reopens the photo creation screen or
 * emits a SendPhoto side effect.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import androidx.core.net.toFile
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.photoControl.core.model.ControlPhotoTypeUi
import com.sysavik.delivery.courier.schedule.ui.photoControl.main.model.PhotoStateUi

// Если фото с диска удалено то переходим к его пересозданию, иначе пытаемся его отправить
internal suspend fun PhotoControlViewModel.retrySendButtonHandler(type: ControlPhotoTypeUi) {
    // getValue throws if the type has no entry; initScreenData adds one for each type in
    // photoTypeList. toFile in the check below throws for a Uri whose scheme is not file.
    _photoStateMap.getValue(type).value.imageUri.let {
        // Переход к пересозданию фотографии
        if (it == null || !it.toFile().exists()) {
            navigator.navigator.backStack.add(ScheduleScreenNavKeys.CreateControlPhotoScreen(
                shiftId = shiftId,
                controlPhotoType = type.value
            ))
        // Повторная отправка имеющейся фотографии
        } else {
            // The UI value is mapped back to the domain ControlPhotoType; getValue throws if the
            // map has no such key.
            postSideEffect(
                PhotoControlScreenSideEffect.SendPhoto(
                    shiftId = shiftId,
                    uri = it,
                    type = ControlPhotoType.map.getValue(type.value),
                )
            )
        }
    }
}
