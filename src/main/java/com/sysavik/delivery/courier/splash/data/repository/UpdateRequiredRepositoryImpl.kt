/*
 * Reduces the update-type check to one boolean, true only for NeedUpdateType.HARD.
 */
package com.sysavik.delivery.courier.splash.data.repository

import com.sysavik.delivery.courier.update.domain.internal.TryFetchNeedUpdateTypeUseCaseImpl
import com.sysavik.delivery.courier.update.domain.model.NeedUpdateType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateRequiredRepositoryImpl(
    private val tryFetchNeedUpdateTypeUseCase: TryFetchNeedUpdateTypeUseCaseImpl,
) {

    /**
     * The check runs on Dispatchers.Default, and the caller suspends until it returns.
     */
    suspend fun isUpdateRequired(): Boolean = withContext(Dispatchers.Default) {
        // There is no else branch, so adding a NeedUpdateType value stops this from compiling
        // until it is mapped.
        when (tryFetchNeedUpdateTypeUseCase()) {
            // Only a required (HARD) update forces the update screen; SOFT is a recommendation.
            NeedUpdateType.NONE -> false
            NeedUpdateType.SOFT -> false
            NeedUpdateType.HARD -> true
        }
    }
}
