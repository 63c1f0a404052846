package com.sysavik.delivery.courier.update.domain

import com.sysavik.delivery.courier.core.workflow.domain.internal.IsActiveWorkUseCaseImpl
import com.sysavik.delivery.courier.update.data.repository.UpdateLocalRepositoryImpl
import com.sysavik.delivery.courier.update.data.repository.UpdateRemoteRepositoryImpl
import com.sysavik.delivery.courier.update.domain.model.NeedUpdateType
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Бизнес логика обновления приложения
 */
@Singleton
class CheckVersionInteractor @Inject constructor(
    private val updateRemoteRepository: UpdateRemoteRepositoryImpl,
    private val updateLocalRepository: UpdateLocalRepositoryImpl,
    private val isActiveWorkUseCase: IsActiveWorkUseCaseImpl,
) {
    /**
     * Проверка имеется ли обновление в оффлайн режиме.
     * Берется значение из кеша.
     */
    suspend fun checkVersionOffline(): NeedUpdateType =
        when {
            isActiveWorkUseCase() -> NeedUpdateType.NONE
            // todo: нужно придумать как тут поставить delay чтобы сессия успела обновиться
            else -> updateLocalRepository.getCachedValue() ?: NeedUpdateType.NONE
        }

    /**
     * Запрос на сервер для проверки нужно ли приложение обновлять.
     * Результат проверки сохраняется в кеш.
     */
    suspend fun checkVersionOnline(): NeedUpdateType {
        // If this throws, nothing is saved and the previously cached value and timestamp stay as
        // they were.
        val needUpdate = updateRemoteRepository.checkVersion()
        // The real result is cached before the active-work check, so checkVersionOffline can
        // report it once work ends.
        updateLocalRepository.saveNeedUpdateTypeValue(needUpdate)
        updateLocalRepository.setLastUpdateValueTimestamp(System.currentTimeMillis())
        return when {
            // While work is active the update is hidden from the caller, but the cached value is
            // kept.
            isActiveWorkUseCase() -> NeedUpdateType.NONE
            else -> needUpdate
        }
    }
}
