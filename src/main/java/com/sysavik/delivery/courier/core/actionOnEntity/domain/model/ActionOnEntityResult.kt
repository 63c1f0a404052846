/*
 * Serializable action outcome whose defaults are a null message and isActionsDone false.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionOnEntityResult(
    val message: String? = null,
    val isActionsDone: Boolean = false,

    )
