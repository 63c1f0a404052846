/*
 * Kotlinx serialization maps the lowercase wire strings "next" and "cancel" onto these two
 * constants.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ActionOnEntityTypeResponse {
    @SerialName("next")
    NEXT,
    @SerialName("cancel")
    CANCEL
}
