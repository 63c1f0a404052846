package com.sysavik.delivery.courier.splash.data.repository

import com.sysavik.delivery.courier.update.domain.internal.TryFetchNeedUpdateTypeUseCaseImpl
import com.sysavik.delivery.courier.update.domain.model.NeedUpdateType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateRequiredRepositoryImpl(
    private val tryFetchNeedUpdateTypeUseCase: TryFetchNeedUpdateTypeUseCaseImpl,
) {

    suspend fun isUpdateRequired(): Boolean = withContext(Dispatchers.Default) {
        // The when has no else, so a new NeedUpdateType value will not compile until it is mapped
        // here.
        when (tryFetchNeedUpdateTypeUseCase()) {
            // An undetermined result counts as no update, so it never forces one.
            NeedUpdateType.UNDEFINED -> false
            NeedUpdateType.NEED_UPDATE -> true
            NeedUpdateType.NO_UPDATE -> false
        }
    }
}
