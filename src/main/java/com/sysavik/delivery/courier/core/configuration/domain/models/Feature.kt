package com.sysavik.delivery.courier.core.configuration.domain.models

import kotlinx.serialization.Serializable

/**
 * Функции, включённые сервером для курьера (features в настройках).
 */
@Serializable
enum class Feature {
    LOCATION_PROVIDER,
    LOCATION_HEADER,
    REFERRAL,
    TARIFFS,
    SYSAVIK_WIFI,
    YEAR_RESULTS,
}
