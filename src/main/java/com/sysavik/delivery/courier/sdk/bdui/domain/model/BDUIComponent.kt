/*
 * Sealed serializable base that gives every component an id, an optional next_id link and paddings
 * defaulting to ZERO.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class BDUIComponent(
    val id: String = "",
    @SerialName("next_id") val nextId: String? = null,
    val paddings: BDUIPaddings = BDUIPaddings.ZERO
)
