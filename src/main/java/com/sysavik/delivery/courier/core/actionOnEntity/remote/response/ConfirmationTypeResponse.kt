/*
 * Maps three wire strings, one for confirmation by code and two for biometry variants, onto enum
 * constants.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ConfirmationTypeResponse {
    @SerialName("code")
    CODE,

    @SerialName("sysavik_biometry")
    SYSAVIK_BIOMETRY,

    @SerialName("tbank_biometry")
    TBANK_BIOMETRY
}
