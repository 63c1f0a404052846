/*
 * Serializable voice-support settings for an operation: enabled by default, with no description
 * unless one is given.
 */
package com.sysavik.delivery.courier.orders.core.domain.model.operation

import kotlinx.serialization.Serializable

@Serializable
data class OperationDetailsVoiceSupport(
    val enabled: Boolean = true,
    val description: String? = null
)
