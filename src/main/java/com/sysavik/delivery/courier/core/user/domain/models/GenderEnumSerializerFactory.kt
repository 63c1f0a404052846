/*
 * Builds the kotlinx.serialization enum serializer for Gender on each call, reaching the internal
 * EnumSerializer that the file-level suppression makes accessible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysavik.delivery.courier.core.user.domain.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.EnumSerializer

internal class GenderEnumSerializerFactory : () -> KSerializer<Gender> {
    override fun invoke(): KSerializer<Gender> =
        EnumSerializer<Gender>("com.sysavik.delivery.courier.core.user.domain.models.Gender", Gender.values())
}
