/*
 * Serializable card item named "status_item_card", requiring status and title strings, with a
 * description that stays null when omitted.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("status_item_card")
data class BDUIStatusItemCard(
    val status: String,
    val title: String,
    val description: String? = null,
) : BDUIItem()
