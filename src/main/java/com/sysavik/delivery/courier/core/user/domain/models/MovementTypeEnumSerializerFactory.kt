/*
 * Produces a fresh kotlinx.serialization enum serializer for MovementType whenever invoked,
 * through the internal EnumSerializer that the file-level suppression lets this code use.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysavik.delivery.courier.core.user.domain.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.EnumSerializer

internal class MovementTypeEnumSerializerFactory : () -> KSerializer<MovementType> {
    /**
     * The serial name is the enum's fully qualified name.
     */
    override fun invoke(): KSerializer<MovementType> =
        EnumSerializer<MovementType>(
            "com.sysavik.delivery.courier.core.user.domain.models.MovementType",
            MovementType.values()
        )
}
