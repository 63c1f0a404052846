/*
 * Builds a kotlinx.serialization EnumSerializer for ControlPhotoType from the enum's fully
 * qualified serial name and its values(). The file-level suppression lets this code use that
 * library-internal serializer class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysavik.delivery.courier.schedule.domain.model.photoControl

import kotlinx.serialization.internal.EnumSerializer

internal class ControlPhotoTypeSerializerProvider : () -> EnumSerializer<ControlPhotoType> {
    /**
     * Each call builds a new serializer instance.
     */
    override operator fun invoke(): EnumSerializer<ControlPhotoType> = EnumSerializer(
        "com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType",
        ControlPhotoType.values()
    )
}
