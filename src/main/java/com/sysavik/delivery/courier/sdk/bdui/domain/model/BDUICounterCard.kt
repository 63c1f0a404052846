/*
 * Serializable counter card item under the serial name counter_card, with title, count and total,
 * plus an on_click action that is null when absent.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("counter_card")
data class BDUICounterCard(
    val title: String,
    val count: Int,
    val total: Int,
    @SerialName("on_click") val onClickAction: BDUIOnClickAction? = null,
) : BDUIItem()
