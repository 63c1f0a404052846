package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Paddings of a BDUI component, by the snake_case names of the payload; BDUIPaddingsMapper turns
 * each into a DsPaddings.
 */
@Serializable
enum class BDUIPaddings {
    @SerialName("zero")
    ZERO,
    @SerialName("small")
    SMALL,
    @SerialName("medium")
    MEDIUM,
    @SerialName("large")
    LARGE,
    @SerialName("extra_large")
    EXTRA_LARGE,
    @SerialName("vertical_small")
    VERTICAL_SMALL,
    @SerialName("vertical_medium")
    VERTICAL_MEDIUM,
    @SerialName("vertical_large")
    VERTICAL_LARGE,
    @SerialName("horizontal_large")
    HORIZONTAL_LARGE
}
