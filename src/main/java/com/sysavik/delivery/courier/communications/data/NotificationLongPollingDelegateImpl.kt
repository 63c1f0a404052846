/*
 * Polls for undelivered notifications every 15 seconds while started, reporting each one to
 * analytics as a long_polling receipt and then passing it to the notifications handler. The object
 * is its own Runnable on a main-looper Handler: startPooling posts it, each run launches one fetch
 * and reposts itself, and stopPooling removes the pending post. The supervisor scope logs a failed
 * fetch, and later polls keep running.
 */
package com.sysavik.delivery.courier.communications.data

import android.os.Handler
import android.os.Looper

import com.sysavik.delivery.courier.communications.data.repository.CommunicationsRemoteRepositoryImpl
import com.sysavik.delivery.courier.communications.domain.analytics.NotificationsAnalyticsEvents
import com.sysavik.delivery.courier.core.communications.domain.NotificationsHandler
import com.sysavik.delivery.courier.location.domain.NotificationLongPollingDelegate
import com.sysavik.delivery.courier.sdk.logger.Logger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class NotificationLongPollingDelegateImpl(
    private val communicationsRemoteRepository: CommunicationsRemoteRepositoryImpl,
    private val notificationsHandler: NotificationsHandler,
    private val analytics: NotificationsAnalyticsEvents
) : NotificationLongPollingDelegate, Runnable {

    override fun singleRequest() {
        scope.launch {
            communicationsRemoteRepository.getUndeliveredNotifications().forEach { details ->
                analytics.pushMessageReceived(
                    details.courierNotificationId,
                    details.type.code,
                    details.priority.value,
                    "long_polling",
                    details.sendTime,
                    details.deepLink?.origin
                )
                notificationsHandler.handle(details)
            }
        }
    }

    override fun run() {
        singleRequest()
        // The next run is timed from this launch, not from the end of the fetch, so slow fetches
        // can overlap.
        handler.postDelayed(this, 15_000L)
    }

    override fun startPooling() {
        handler.post(this)
    }

    override fun stopPooling() {
        // Only the queued run is removed; a fetch that was already launched still finishes.
        handler.removeCallbacks(this)
    }


    /**
     * run only launches a coroutine, so the network call does not block the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() + Dispatchers.Default + object : AbstractCoroutineContextElement(
            CoroutineExceptionHandler
        ),
            CoroutineExceptionHandler {

            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Logger.error(exception)
            }
        }
    )
}
