/*
 * Builds the InformerTrigger serializer from kotlinx.serialization's internal ObjectSerializer,
 * which the file-level suppression makes reachable from this code.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sysavik.delivery.courier.sdk.bdui.domain.model

import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.ObjectSerializer

/**
 * Serializer for the InformerTrigger notification object.
 */
class InformerTriggerSerializerProvider : () -> KSerializer<NotificationType.InformerTrigger> {

    /**
     * Encodes under the serial name notify_app_informer_trigger with no annotations, and decoding
     * returns the single InformerTrigger object.
     */
    override fun invoke(): KSerializer<NotificationType.InformerTrigger> = ObjectSerializer(
        "notify_app_informer_trigger",
        NotificationType.InformerTrigger,
        arrayOf()
    )
}
