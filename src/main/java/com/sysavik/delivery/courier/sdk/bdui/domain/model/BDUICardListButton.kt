/*
 * Serializable item with a required title, plus an optional description and an optional click
 * action.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The click action is read from the on_click key, and omitted optional fields decode as null.
 */
@Serializable
@SerialName("card_list_button")
data class BDUICardListButton(
    val title: String,
    val description: String? = null,
    @SerialName("on_click") val onClickAction: BDUIOnClickAction? = null
) : BDUIItem()
