package com.sysavik.delivery.courier.schedule.domain.model.photoControl

/**
 * Класс для хранения информации о статусе фото скана
 *
 * @param type тип фото скана
 * @param validationStatus статус валидации фото скана
 * @param validationError ошибка валидации фото скана
 */
data class PhotoControlItemStatus(
    val type: ControlPhotoType,
    val validationStatus: ControlPhotoValidationStatus,
    val validationError: String?,
)
