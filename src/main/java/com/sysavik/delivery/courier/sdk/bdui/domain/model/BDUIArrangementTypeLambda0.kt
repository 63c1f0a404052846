/*
 * Arrangement modes decoded from snake_case strings; only the @SerialName values appear in
 * payloads, so editing one changes which input strings decode.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BDUIArrangementType() {
    @SerialName("space_between")
    SPACE_BETWEEN,

    @SerialName("space_around")
    SPACE_AROUND,

    @SerialName("space_evenly")
    SPACE_EVENLY,

    @SerialName("start")
    START,

    @SerialName("center")
    CENTER,

    @SerialName("end")
    END
}
