/*
 * Serializable confirmation prompt data: message and confirmButton are required, while title,
 * cancelButton, deviseBleId and sessionIds default to null.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionOnEntityConfirmation(
    val message: String,
    val title: String? = null,
    val confirmButton: String,
    val cancelButton: String? = null,
    val deviseBleId: String? = null,
    val sessionIds: List<String>? = null
)
