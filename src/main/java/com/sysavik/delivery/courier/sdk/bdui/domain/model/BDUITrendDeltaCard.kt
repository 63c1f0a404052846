/*
 * Serializable card pairing a title with an integer delta, registered under the name
 * "trend_delta_card".
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("trend_delta_card")
data class BDUITrendDeltaCard(
    val title:String,
    val delta:Int
): BDUIItem()
