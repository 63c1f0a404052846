/*
 * Reads the unused session id stored for a BLE session on the IO context.
 */
package com.sysavik.delivery.courier.orders.biometry.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext

internal suspend fun BiometryBleRepository.getVerificationCode(
    bleSessionId: String
): String {
    return withIOContext {
        // A missing value becomes an empty string, never null.
        biometryBleDao.getUnusedSessionId(bleSessionId) ?: ""
    }
}
