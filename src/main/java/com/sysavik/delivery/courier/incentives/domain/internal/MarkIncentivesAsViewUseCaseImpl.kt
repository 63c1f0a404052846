/*
 * Reads the ids of the incentives held in local storage and hands them to the repository to be
 * marked as viewed, with both repository calls made inside withIOContext.
 */
package com.sysavik.delivery.courier.incentives.domain.internal

import com.sysavik.delivery.courier.core.extensions.mapToIds
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRepositoryImpl
import com.sysavik.delivery.courier.incentives.domain.useCase.MarkIncentivesAsViewUseCase

class MarkIncentivesAsViewUseCaseImpl(
    private val incentivesRepository: IncentivesRepositoryImpl,
) : MarkIncentivesAsViewUseCase {
    
    // Marks every locally stored incentive as viewed.
    override suspend operator fun invoke() = withIOContext {
        val incentives = incentivesRepository.getLocalIncentives().mapToIds()
        // With an empty id list, markIncentiveAsView is never called, so that call only ever
        // receives at least one id.
        if (incentives.isNotEmpty()) {
            incentivesRepository.markIncentiveAsView(incentives)
        }
    }
}
