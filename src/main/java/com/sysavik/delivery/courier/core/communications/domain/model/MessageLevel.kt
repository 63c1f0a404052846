package com.sysavik.delivery.courier.core.communications.domain.model

import kotlinx.serialization.Serializable

/**
 * Уровень важности сообщения (лейбла, плашки, информера), задаёт его оформление.
 */
@Serializable
enum class MessageLevel {
    NEUTRAL,
    INFO,
    DISABLE,
    MARKER,
    SURGE,
    SURGE_CONTRAST,
    INCENTIVE,
    INCENTIVE_CONTRAST,
    PAY,
    PAY_NEUTRAL,
    PAY_CONTRAST,
    SUCCESS,
    WARNING,
    CRITICAL,
}
