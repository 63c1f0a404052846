package com.sysavik.delivery.courier.core.model

/**
 * The push provider of this build; value is sent to the backend as push_service.
 */
enum class MobileService(val value: String) {
    GMS("fcm"),
    HMS("hms"),
    NONE("none"),
}
