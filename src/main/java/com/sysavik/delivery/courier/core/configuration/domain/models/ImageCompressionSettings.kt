package com.sysavik.delivery.courier.core.configuration.domain.models

import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so decoding succeeds when any setting is absent.
 * Callers must handle null.
 */
@Serializable
data class ImageCompressionSettings(
    /**
     * Максимальный размер изображения после сжатия на сервер
     */
    val maxImageSize: Long? = null,

    /**
     * Кол-во иттераций при сжатии изображения
     */
    val maxCompressIteration: Int? = null,

    /**
     * Шаг сжатия изображения
     */
    val compressionQualityStepSize: Int? = null
)
