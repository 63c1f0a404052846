/*
 * Server reply to an entity action; absent fields decode as a null message and false.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActionOnEntityResultResponse(
    val message: String? = null,
    @SerialName("actions_done")
    val isActionsDone: Boolean = false
)
