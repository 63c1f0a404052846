package com.sysavik.delivery.courier.core.communications.domain.model.notification

/**
 * Priority of a push (courier_priority); MEDIUM when missing or unknown.
 */
enum class NotificationPriority(val value: String) {
    HIGH("high"),
    NORMAL("normal"),
    MEDIUM("medium"),
    LOW("low");

    companion object {
        val map: Map<String?, NotificationPriority> = entries.associateBy { it.value }
    }
}
