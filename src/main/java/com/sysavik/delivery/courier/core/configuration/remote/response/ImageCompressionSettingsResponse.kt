/*
 * Carries image compression limits from a remote configuration response, decoded by
 * kotlinx.serialization.
 */
package com.sysavik.delivery.courier.core.configuration.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a JSON object that lacks any of these keys still decodes.
 */
@Serializable
data class ImageCompressionSettingsResponse(
    @SerialName("max_image_size") val maxImageSize: Long? = null,
    @SerialName("max_compress_iteration") val maxCompressIteration: Int? = null,
    @SerialName("compression_quality_step_size") val compressionQualityStepSize: Int? = null
)
