/*
 * Holds a chat media file's metadata as decoded from JSON by kotlinx.serialization; image details,
 * transformations, crop and rotation are nested and optional, and become null when their keys are
 * absent.
 */
package com.sysavik.delivery.courier.chat.attachment.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageMediaFileInfo(
    val id: String,
    val mimeType: String,
    @SerialName("size")
    val propertySize: Int,
    val image: MessageMediaImageInfo? = null
) {
    
    @Serializable
    data class MessageMediaImageInfo(
        val height: Int,
        val width: Int,
        val transformations: MessageMediaTransformations? = null
    ) {
        
        @Serializable
        data class MessageMediaTransformations(
            val crop: MessageMediaCropOptions? = null,
            val rotate: Int? = null
        ) {
            
            @Serializable
            data class MessageMediaCropOptions(
                val height: Int,
                val left: Int,
                val top: Int,
                val width: Int
            )
        }
    }
}
