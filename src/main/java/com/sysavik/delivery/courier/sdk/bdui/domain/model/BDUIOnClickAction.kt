/*
 * Holds what a tap on a card does: an action type, a required content link and header, and an
 * optional content source.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BDUIOnClickAction(

    @SerialName("action_type")
    val actionType: BDUIActionType,

    @SerialName("content_link")
    val contentLink: String,

    val header: String,

    @SerialName("content_src")
    val contentSrc: String? = null,

)
