package com.sysavik.delivery.courier.sdk.bdui.domain.model

import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType

/**
 * Maps the code of each known notification type to that type.
 */
class NotificationTypesProvider : () -> Map<String, NotificationType?> {

    /**
     * associateBy keeps the last type when two share a code, and the NewRouteNotification entry is
     * the instance built with its defaults.
     */
    override fun invoke() = listOf(
        NotificationType.ShiftStarted,
        NotificationType.ShiftCancelled,
        NotificationType.ShiftExpired,
        NotificationType.ShiftPauseStarted,
        NotificationType.ShiftPauseFinished,
        NotificationType.ShiftProlongation,
        NotificationType.NewRouteNotification(),
        NotificationType.UpdateRecommended,
        NotificationType.InformerTrigger,
        NotificationType.System
    ).associateBy(NotificationType::code)
}
