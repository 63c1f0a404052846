/*
 * Stores the given timestamp as the time of the last user configuration update, on the IO context.
 */
package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext

internal suspend fun UserConfigurationRepositoryImpl.setLastUpdateUserConfiguration(
    timestamp: Long
) {
    withIOContext {
        storage.setLastUpdateUserConfiguration(timestamp)
    }
}
