/*
 * Rotate and Resize implement Transformation, defaulting to angle 0 and 1024 by 1024.
 */
package com.sysavik.delivery.courier.sdk.files.domain.transformer

sealed class ImageTransformation {
    data class Rotate(val angle: Int = 0) : Transformation

    data class Resize(val width: Int = 1024, val height: Int = 1024) : Transformation
}
