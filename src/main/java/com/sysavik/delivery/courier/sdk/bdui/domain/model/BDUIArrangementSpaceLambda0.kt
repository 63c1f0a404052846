/*
 * Spacing sizes read from serialized payloads, each under its lowercase name, so "extra_large"
 * decodes to EXTRA_LARGE.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BDUIArrangementSpace {
    @SerialName("extra_large")
    EXTRA_LARGE,

    @SerialName("large")
    LARGE,

    @SerialName("small")
    SMALL,

    @SerialName("zero")
    ZERO
}
