package com.sysavik.delivery.courier.incentives.domain.model

import kotlinx.serialization.Serializable

/**
 * Domain state of an incentive; IncentiveStateMapper maps the server's status strings onto it.
 */
@Serializable
enum class IncentiveState {
    NEW,
    IN_PROGRESS,
    COMPLETED,
    SUCCESSFUL,
    FAILED,
}
