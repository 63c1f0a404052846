package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.sdk.dataStore.get

/**
 * Reads the stored value as is, with no decoding; this function writes nothing.
 */
internal suspend fun UserConfigurationRepositoryImpl.lastUpdateUserConfiguration() =
    storage.configDataStore[storage.lastUpdateUserConfigurationKey]
