package com.sysavik.delivery.courier.core.configuration.domain.models

/**
 * Calls the api on every use; nothing here caches or stores the mapped result.
 */
internal suspend fun UserConfigurationRepositoryImpl.userConfiguration() =
    mapper(api.getUserConfiguration())
