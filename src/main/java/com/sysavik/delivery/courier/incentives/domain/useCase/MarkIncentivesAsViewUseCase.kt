package com.sysavik.delivery.courier.incentives.domain.useCase

/**
 * Declares no members; invoke exists only on the implementation, so callers need the concrete
 * type.
 */
interface MarkIncentivesAsViewUseCase
