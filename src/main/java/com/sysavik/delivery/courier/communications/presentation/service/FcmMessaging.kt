/*
 * Receives Firebase push messages and new push tokens. Each message is mapped to
 * NotificationDetails, logged to analytics tagged as GMS, and then passed to the notifications
 * handler through launchNow. Each new token is queued through the token worker launcher. The
 * lateinit fields must be injected before either callback runs.
 */
package com.sysavik.delivery.courier.communications.presentation.service

import com.google.firebase.messaging.RemoteMessage
import com.sysavik.delivery.courier.communications.data.launcher.SendPushTokenWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.domain.analytics.NotificationsAnalyticsEvents
import com.sysavik.delivery.courier.communications.presentation.mapper.FcmMessageDataMapper
import com.sysavik.delivery.courier.core.communications.domain.NotificationsHandler
import com.sysavik.delivery.courier.core.extensions.launchNow
import com.sysavik.delivery.courier.core.model.MobileService
import javax.inject.Inject
import javax.inject.Provider

class FcmMessaging : Hilt_FcmMessaging() {

    @Inject lateinit var notificationsHandler: NotificationsHandler

    @Inject lateinit var analytics: NotificationsAnalyticsEvents

    @Inject lateinit var sendPushTokenWorkerLauncher: SendPushTokenWorkerLauncherImpl

    @Inject lateinit var mapper: Provider<FcmMessageDataMapper>

    override fun onMessageReceived(message: RemoteMessage) {

        // A fresh lookup on the Provider is made for every message instead of keeping one mapper
        // in a field.
        val data = mapper.get()(message)

        analytics.pushMessageReceived(
            courierNotificationId = data.courierNotificationId,
            pushId = data.type.code,
            priority = data.priority.value,
            mobileService = MobileService.GMS.value,
            mgntPushTs = data.sendTime,
            originalUrl = data.deepLink?.origin,
            cuscomId = data.cuscomId,
            cuscomNotificationId = data.cuscomNotificationId,
            cuscomTrackingData = data.cuscomTrackingData
        )

        // Analytics is recorded before handling starts, so the event is logged even if handling
        // later fails.
        launchNow { notificationsHandler.handle(data) }
    }

    override fun onNewToken(s: String) {
        sendPushTokenWorkerLauncher.enqueueSendTokenWork(s)
    }

}
