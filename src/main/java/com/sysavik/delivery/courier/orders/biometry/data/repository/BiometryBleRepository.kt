/*
 * Reads the device identifier stored for a BLE session on the IO context and parses it into the
 * service UUID.
 */
package com.sysavik.delivery.courier.orders.biometry.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.core.local.dao.BiometryBleDao
import java.util.UUID

internal class BiometryBleRepository(
    val biometryBleDao: BiometryBleDao
) {
    suspend fun getServiceUuid(sessionId: String): UUID {
        return withIOContext {
            // Throws IllegalStateException if no device id is stored, and IllegalArgumentException
            // if the text is not a UUID.
            UUID.fromString(checkNotNull(biometryBleDao.getDeviceId(sessionId)))
        }
    }
}
