/*
 * Declares a serializable empty-state component whose icon key, title and message are required,
 * while its button text and click action default to null and may be left out of the JSON.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BDUIEmptyState internal constructor(
    @SerialName("icon_key")
    val iconKey: String,
    val title: String,
    val message: String,
    @SerialName("button_text")
    val buttonText: String? = null,
    @SerialName("on_click")
    val onClickAction: BDUIOnClickAction? = null
) : BDUIComponent()
