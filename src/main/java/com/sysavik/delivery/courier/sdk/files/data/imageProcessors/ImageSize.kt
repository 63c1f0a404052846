package com.sysavik.delivery.courier.sdk.files.data.imageProcessors

/**
 * A bitmap size in pixels.
 */
internal data class ImageSize(
    val width: Int,
    val height: Int,
)
