/*
 * Checks the device's app-control permits on the Default dispatcher, then passes that result to
 * the configuration repository through withIOContext. The value from checkListOfAppControlPermit
 * is what the caller receives.
 */
package com.sysavik.delivery.courier.core.configuration.domain.internal

import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.data.repository.updateDeviceErrors
import com.sysavik.delivery.courier.core.configuration.presentation.DeviceControlManagerImpl
import com.sysavik.delivery.courier.core.extensions.withIOContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateDeviceErrorsUseCaseImpl(
    val deviceControlManager: DeviceControlManagerImpl,
    val userConfigurationRepository: UserConfigurationRepositoryImpl,
) {

    /**
     * Because the repository write sits in also, it runs before invoke returns, and the returned
     * value is the unchanged permission result.
     */
    suspend operator fun invoke() =
        withContext(Dispatchers.Default) {
            deviceControlManager.checkListOfAppControlPermit()
        }.also { permissions ->
            withIOContext { userConfigurationRepository.updateDeviceErrors(permissions) }
        }
}
