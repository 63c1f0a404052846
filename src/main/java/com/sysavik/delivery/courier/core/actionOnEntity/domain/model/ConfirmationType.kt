package com.sysavik.delivery.courier.core.actionOnEntity.domain.model

import kotlinx.serialization.Serializable

/**
 * Чем подтверждается действие: кодом или биометрией (своей или Т-Банка).
 */
@Serializable
enum class ConfirmationType {
    CODE,
    SYSAVIK_BIOMETRY,
    TBANK_BIOMETRY,
}
