/*
 * Receives Huawei HMS push messages and new push tokens, in the same way as FcmMessaging. Each
 * message is mapped to NotificationDetails, logged to analytics tagged as HMS, and then passed to
 * the notifications handler through launchNow. Each new token is queued through the token worker
 * launcher. The lateinit fields must be injected before either callback runs.
 */
package com.sysavik.delivery.courier.communications.presentation.service

import com.huawei.hms.push.RemoteMessage
import com.sysavik.delivery.courier.communications.data.launcher.SendPushTokenWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.domain.analytics.NotificationsAnalyticsEvents
import com.sysavik.delivery.courier.communications.presentation.mapper.HmsMessageDataMapper
import com.sysavik.delivery.courier.core.communications.domain.NotificationsHandler
import com.sysavik.delivery.courier.core.extensions.launchNow
import com.sysavik.delivery.courier.core.model.MobileService
import javax.inject.Inject
import javax.inject.Provider

class HmsMessaging : Hilt_HmsMessaging() {

    @Inject lateinit var notificationsHandler: NotificationsHandler

    @Inject lateinit var analytics: NotificationsAnalyticsEvents

    @Inject lateinit var sendPushTokenWorkerLauncher: SendPushTokenWorkerLauncherImpl

    @Inject lateinit var mapper: Provider<HmsMessageDataMapper>

    override fun onMessageReceived(message: RemoteMessage) {
        // The mapper is looked up on the Provider for every message rather than kept in a field.
        val data = mapper.get()(message)

        analytics.pushMessageReceived(
            courierNotificationId = data.courierNotificationId,
            pushId = data.type.code,
            priority = data.priority.value,
            mobileService = MobileService.HMS.value,
            mgntPushTs = data.sendTime,
            originalUrl = data.deepLink?.origin,
            cuscomId = data.cuscomId,
            cuscomNotificationId = data.cuscomNotificationId,
            cuscomTrackingData = data.cuscomTrackingData
        )

        // Analytics is logged first, so the event is recorded even if the handler later fails.
        launchNow { notificationsHandler.handle(data) }
    }

    override fun onNewToken(s: String) {
        sendPushTokenWorkerLauncher.enqueueSendTokenWork(s)
    }
}
