/*
 * A text button item, serialized as "button", whose click action is read from the "on_click"
 * field.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("button")
data class BDUIButton(
    val text: String,
    @SerialName("on_click")
    val onClickAction: BDUIOnClickAction
) : BDUIItem()
