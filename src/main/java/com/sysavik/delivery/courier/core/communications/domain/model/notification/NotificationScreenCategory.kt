package com.sysavik.delivery.courier.core.communications.domain.model.notification

/**
 * Screen a notification belongs to, named by the first path segment of its deep link.
 */
enum class NotificationScreenCategory(val value: String) {
    ORDERS("orders"),
    SHIFT("shift"),
    SHIFT_UNEXPECTED("shift_unexpected"),
    BILLING("billing"),
    INCENTIVES("incentives"),
    HUMAN("human"),
    OTHER("other");

    companion object {
        val map: Map<String, NotificationScreenCategory> = entries.associateBy { it.value }
    }
}
