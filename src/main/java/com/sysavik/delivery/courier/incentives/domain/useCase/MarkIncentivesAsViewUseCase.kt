package com.sysavik.delivery.courier.incentives.domain.useCase

/**
 * Marks every locally stored incentive as viewed on the server.
 */
interface MarkIncentivesAsViewUseCase {
    suspend operator fun invoke()
}
