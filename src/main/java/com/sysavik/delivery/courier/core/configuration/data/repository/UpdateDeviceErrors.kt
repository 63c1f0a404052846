package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DeviceAppError
import com.sysavik.delivery.courier.core.extensions.withIOContext

/**
 * Обновить данные об ошибках приложения; пустой список удаляет сохранённые ошибки.
 * @param list [List] of [DeviceAppError]
 * Список ошибок
 * @return [Unit]
 */
suspend fun UserConfigurationRepositoryImpl.updateDeviceErrors(list: List<DeviceAppError>) {
    withIOContext {
        // An empty list clears stored errors instead of being passed on, so
        // updateDiagnosticBlockList never receives an empty list.
        if (list.isEmpty()) {
            removeDeviceAppErrors()
        } else {
            updateDiagnosticBlockList(list)
        }
    }
}
