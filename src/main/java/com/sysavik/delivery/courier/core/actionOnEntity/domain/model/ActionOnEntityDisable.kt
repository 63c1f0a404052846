/*
 * Serializable disable notice with a required message and button label.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionOnEntityDisable(
    val message: String,
    val buttonLabel: String,
)
