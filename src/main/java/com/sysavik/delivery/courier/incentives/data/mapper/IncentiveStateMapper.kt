/*
 * Maps backend incentive state strings to IncentiveState values.
 */
package com.sysavik.delivery.courier.incentives.data.mapper

import com.sysavik.delivery.courier.incentives.domain.model.IncentiveState

class IncentiveStateMapper : (String) -> IncentiveState {
    val stateMap = mapOf(
        "new" to IncentiveState.NEW,
        "active" to IncentiveState.IN_PROGRESS,
        "checking" to IncentiveState.COMPLETED,
        "completed" to IncentiveState.SUCCESSFUL,
        "canceled" to IncentiveState.FAILED,
    )

    /**
     * Only the five listed keys are accepted. Any other string, including one with different
     * casing, throws NoSuchElementException.
     */
    override fun invoke(state: String): IncentiveState = stateMap.getValue(state)
}
