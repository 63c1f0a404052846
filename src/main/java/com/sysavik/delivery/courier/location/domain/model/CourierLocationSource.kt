package com.sysavik.delivery.courier.location.domain.model

import kotlinx.serialization.Serializable

/**
 * Where a fix came from; sourceName is the text stored in the queue and sent to mobile-api/location.
 */
@Serializable
enum class CourierLocationSource(val sourceName: String) {
    NETWORK("network"),
    GPS("gps"),
    FUSED("fused"),
    YANDEX("yandex");

    companion object {
        val map: Map<String, CourierLocationSource> = entries.associateBy { it.sourceName }
    }
}
