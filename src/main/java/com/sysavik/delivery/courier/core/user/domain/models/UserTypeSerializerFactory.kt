/*
 * Returns a serializer chosen by an integer id: id 0 yields a new enum serializer for UserType,
 * built from the internal EnumSerializer, and every other id yields null, so callers must handle a
 * missing serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysavik.delivery.courier.core.user.domain.models

import androidx.compose.foundation.text.selection.LocalSelectionRegistrar

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.EnumSerializer

internal class UserTypeSerializerFactory(
    private val classId: Int
) : () -> KSerializer<*>? {
    override fun invoke(): KSerializer<*>? = when (classId) {
        // The serial name is the fully qualified enum name, and entries follow values()
        // declaration order.
        0 -> EnumSerializer<UserType>(
            "com.sysavik.delivery.courier.core.user.domain.models.UserType",
            UserType.values()
        )
        else -> {
            // Any other id only touches the selection registrar local and yields no serializer
            LocalSelectionRegistrar
            null
        }
    }
}
