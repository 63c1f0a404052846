/*
 * Models the kinds of notification the courier app handles, each identified by a string code.
 * Fixed kinds are data objects with constant codes, NewRouteNotification also carries an
 * acceptance flag, and Other keeps any code outside the fixed set. The companion builds a
 * code-to-type table once, on first use, and get resolves an incoming code against it, falling
 * back to Other.
 */
package com.sysavik.delivery.courier.core.communications.domain.model.notification

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = NotificationTypeSerializer::class)
sealed class NotificationType {
    /**
     * This is the lookup key in knownTypes, so each variant must supply one.
     */
    abstract val code: String

    @Serializable
    @SerialName("new_route_notification")
    data class NewRouteNotification(
        val isAcceptance: Boolean = false,
        override val code: String = "new_route_notification"
    ) : NotificationType()

    @Serializable
    data object NotifyStartShift : NotificationType() {

        override val code: String = "notify_start_shift"
    }

    @Serializable
    data class Other(
        override val code: String
    ) : NotificationType()

    @Serializable
    data object InformerTrigger : NotificationType() {
        override val code: String = "notify_app_informer_trigger"
    }

    @Serializable
    data object ShiftProlongation : NotificationType() {
        override val code: String = "shift_prolongation_offer_notification"
    }

    @Serializable
    data object UpdateRecommended : NotificationType() {
        override val code: String = "update_required"
    }

    @Serializable
    data object ShiftStarted : NotificationType() {
        override val code: String = "shift_started"
    }

    @Serializable
    data object ShiftExpired : NotificationType() {
        override val code: String = "shift_expired"
    }

    @Serializable
    data object ShiftCancelled : NotificationType() {
        override val code: String = "shift_cancelled"
    }

    @Serializable
    data object ShiftPauseStarted : NotificationType() {
        override val code: String = "shift_pause_started"
    }

    @Serializable
    data object ShiftPauseFinished : NotificationType() {
        override val code: String = "shift_pause_finished"
    }

    @Serializable
    data object System : NotificationType() {
        override val code: String = "system"
    }

    companion object {

        val knownTypes: Map<String, NotificationType>
            by lazy {
                // associateBy keeps the last element for a repeated key, and both
                // NewRouteNotification entries share "new_route_notification", so that key maps to
                // the one with isAcceptance = true.
                listOf(
                    NotificationType.NotifyStartShift,
                    NotificationType.NewRouteNotification(),
                    NotificationType.NewRouteNotification(true),
                    NotificationType.InformerTrigger,
                    NotificationType.ShiftProlongation,
                    NotificationType.UpdateRecommended,
                    NotificationType.ShiftStarted,
                    NotificationType.ShiftExpired,
                    NotificationType.ShiftCancelled,
                    NotificationType.ShiftPauseStarted,
                    NotificationType.ShiftPauseFinished,
                    NotificationType.System,
                ).associateBy(NotificationType::code)
            }

        /**
         * For example, "shift_started" returns ShiftStarted and "abc" returns Other("abc"), while
         * null finds no entry and becomes Other with an empty code.
         */
        operator fun get(code: String?): NotificationType {
            return knownTypes[code] ?: Other(code.orEmpty())
        }
    }
}
