/*
 * Declares the contract for showing notifications in six categories, each from one
 * NotificationDetails, and for cancelling a shown notification by its Int id and optional tag.
 */
package com.sysavik.delivery.courier.communications.domain

import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails

interface NotificationCreator {

    /**
     * Each show method returns a nullable Int, the same type that cancelNotification takes as its
     * id.
     */
    fun showOrderNotification(notificationDetails: NotificationDetails): Int?

    fun showIncentivesNotification(notificationDetails: NotificationDetails): Int?

    fun showBillingNotification(notificationDetails: NotificationDetails): Int?

    fun showShiftNotification(notificationDetails: NotificationDetails): Int?

    fun showPriorityNotification(notificationDetails: NotificationDetails): Int?

    fun showDefaultNotification(notificationDetails: NotificationDetails): Int?

    fun cancelNotification(notificationId: Int, tag: String?)

}
