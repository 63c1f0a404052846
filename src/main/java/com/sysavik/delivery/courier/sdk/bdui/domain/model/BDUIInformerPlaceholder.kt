/*
 * Placeholder card item, decoded under the "placeholder_card" type tag and carrying only a code
 * string.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("placeholder_card")
data class BDUIInformerPlaceholder(
    val code: String
) : BDUIItem()
