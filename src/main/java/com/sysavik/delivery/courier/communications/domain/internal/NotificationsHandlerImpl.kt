/*
 * Routes each incoming push to a system notification, an in-app modal queued through the
 * interactor, a sound, or a background update request. handle runs on the default dispatcher under
 * one mutex, and drops the push unless the interactor says it should be shown and the user is
 * authorized. handleByType then picks a path, first by notification type and then by screen
 * category and priority. Whether the app is in the foreground decides between a modal and a system
 * notification for urgent pushes. Most paths end by marking the push as showed through the
 * interactor.
 */
package com.sysavik.delivery.courier.communications.domain.internal

import androidx.work.WorkManager
import com.sysavik.delivery.courier.authorization.domain.useCase.IsAuthorizedUseCaseImpl
import com.sysavik.delivery.courier.communications.data.enqueueUpdateCommunicationsWork
import com.sysavik.delivery.courier.communications.data.launcher.UpdateCommunicationsWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.domain.NotificationCreator
import com.sysavik.delivery.courier.communications.domain.PushMessageReceiveNotifier
import com.sysavik.delivery.courier.communications.domain.interactor.CommunicationsInteractor
import com.sysavik.delivery.courier.communications.domain.repository.ChatSupportPushRepository
import com.sysavik.delivery.courier.communications.domain.repository.OrdersScreenPushRepository
import com.sysavik.delivery.courier.core.communications.domain.NotificationsHandler
import com.sysavik.delivery.courier.core.communications.domain.SoundNotification
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationPriority
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationScreenCategory
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import com.sysavik.delivery.courier.core.presentation.internal.LifecycleManagerImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class NotificationsHandlerImpl(
    private val communicationsInteractor: CommunicationsInteractor,
    private val chatSupportPushRepository: ChatSupportPushRepository,
    private val ordersScreenPushRepository: OrdersScreenPushRepository,
    private val updateCommunicationsWorkerLauncher: UpdateCommunicationsWorkerLauncherImpl,
    private val notificationCreator: NotificationCreator,
    private val pushMessageReceiveNotifier: PushMessageReceiveNotifier,
    private val isAuthorizedUseCase: IsAuthorizedUseCaseImpl,
    private val soundNotification: SoundNotification,
    private val lifecycleManager: LifecycleManagerImpl,
) : NotificationsHandler {

    /**
     * Held for the whole of handle, so one push's show check, display and marking finish before
     * the next push's check begins.
     */
    private val mutex = Mutex()

    override suspend fun handle(notification: NotificationDetails) {
        withContext(Dispatchers.Default) {
            mutex.withLock {
                // If either check fails, nothing is shown and the push is not marked as showed.
                val isNeedShow = communicationsInteractor.isNeedShowNotification(notification)
                val isAuthorized = isAuthorizedUseCase()
                if (isNeedShow && isAuthorized) {
                    handleByType(notification)

                }
            }
        }
    }

    private suspend fun handleByType(details: NotificationDetails) {
        // Type is matched before category. NewRouteNotification is matched by class and the other
        // types by equality. Any type not listed falls through to category and priority routing.
        when (details.type) {
            is NotificationType.NewRouteNotification -> {
                handleNewRouteNotification(details)
            }
            NotificationType.ShiftProlongation -> {
                handleShiftProlongationNotification(details)
            }
            NotificationType.InformerTrigger -> {
                // Shows nothing and does not mark the push; it only enqueues the communications
                // update work, using the launcher's application context.
                val appContext = updateCommunicationsWorkerLauncher.appContext
                WorkManager.getInstance(appContext).enqueueUpdateCommunicationsWork()
            }
            else -> when (details.category) {
                // All four priorities are listed, so every orders push is handled; only HIGH takes
                // the modal-or-priority path with sound.
                NotificationScreenCategory.ORDERS -> when (details.priority) {
                    NotificationPriority.HIGH -> handleOrderHighPriorityNotification(details)
                    NotificationPriority.NORMAL, NotificationPriority.MEDIUM, NotificationPriority.LOW -> {
                        pushMessageReceiveNotifier.notify(details)
                        notificationCreator.showOrderNotification(details)
                        communicationsInteractor.markPushNotificationAsShowed(details)
                    }
                }
                NotificationScreenCategory.SHIFT,
                NotificationScreenCategory.SHIFT_UNEXPECTED -> when (details.priority) {
                    NotificationPriority.HIGH -> handleShiftHighPriorityNotification(details)
                    NotificationPriority.NORMAL, NotificationPriority.MEDIUM, NotificationPriority.LOW -> {
                        pushMessageReceiveNotifier.notify(details)
                        notificationCreator.showShiftNotification(details)
                        communicationsInteractor.markPushNotificationAsShowed(details)
                    }
                }
                NotificationScreenCategory.BILLING -> {
                    pushMessageReceiveNotifier.notify(details)
                    notificationCreator.showBillingNotification(details)
                    communicationsInteractor.markPushNotificationAsShowed(details)
                }
                NotificationScreenCategory.INCENTIVES -> {
                    pushMessageReceiveNotifier.notify(details)
                    notificationCreator.showIncentivesNotification(details)
                    communicationsInteractor.markPushNotificationAsShowed(details)
                }
                NotificationScreenCategory.HUMAN -> {
                    // Support-chat pushes are dropped while the chat is active; otherwise they go
                    // through the default path.
                    if (!chatSupportPushRepository.chatIsActive) {
                        handleInfoNotification(details)
                    }
                }
                else -> handleInfoNotification(details)
            }
        }
    }

    private suspend fun handleInfoNotification(details: NotificationDetails) {
        // Compares with the literal text "null", not Kotlin null. A push with that title is
        // neither shown nor marked.
        if (details.title != "null") {
            notificationCreator.showDefaultNotification(details)
            communicationsInteractor.markPushNotificationAsShowed(details)
        }
    }

    private suspend fun handleNewRouteNotification(
        details: NotificationDetails,
    ) {
        // The cast always succeeds, because this method is only reached from the branch matched by
        // `is NewRouteNotification`.
        val isAcceptance = (details.type as NotificationType.NewRouteNotification).isAcceptance
        if (!lifecycleManager.isForeground) {
            notificationCreator.showPriorityNotification(details)
            if (isAcceptance) {
                communicationsInteractor.putModalNotification(details)
            }
        } else {
            // && binds tighter than ||, so a modal is queued unless the push is an acceptance and
            // the orders screen is active. For example, an acceptance with the screen open adds no
            // modal, while a non-acceptance always adds one.
            if (!ordersScreenPushRepository.screenIsActive && isAcceptance || !isAcceptance) {
                communicationsInteractor.putModalNotification(details)
            }
        }
        // Runs in both foreground and background, so the listeners, the orders sound and the
        // showed mark happen whichever branch was taken.
        pushMessageReceiveNotifier.notify(details)
        soundNotification.startOrdersSound(true)
        communicationsInteractor.markPushNotificationAsShowed(details)
    }

    private suspend fun handleOrderHighPriorityNotification(
        details: NotificationDetails,
    ) {
        // In the foreground the push becomes a modal; in the background it becomes a system
        // priority notification instead, never both.
        if (lifecycleManager.isForeground) {
            communicationsInteractor.putModalNotification(details)
        } else {
            notificationCreator.showPriorityNotification(details)
        }
        pushMessageReceiveNotifier.notify(details)
        soundNotification.startOrdersSound(true)
        communicationsInteractor.markPushNotificationAsShowed(details)
    }

    private suspend fun handleShiftHighPriorityNotification(
        details: NotificationDetails,
    ) {
        if (lifecycleManager.isForeground) {
            when (details.type) {
                // Shift start pushes get a system notification even in the foreground, while other
                // urgent shift pushes become a modal. Unlike the orders path, this one plays the
                // slots sound.
                NotificationType.NotifyStartShift, NotificationType.ShiftStarted -> {
                    notificationCreator.showPriorityNotification(details)
                }
                else -> {
                    communicationsInteractor.putModalNotification(details)
                }
            }
        } else {
            notificationCreator.showPriorityNotification(details)
        }
        pushMessageReceiveNotifier.notify(details)
        soundNotification.startSlotsSound(true)
        communicationsInteractor.markPushNotificationAsShowed(details)
    }

    private suspend fun handleShiftProlongationNotification(
        details: NotificationDetails,
    ) {
        // The modal is queued in every case and the system notification is added only in the
        // background. Unlike the other urgent paths, this one does not call the receive notifier.
        if (!lifecycleManager.isForeground) {
            notificationCreator.showPriorityNotification(details)
        }
        communicationsInteractor.putModalNotification(details)
        soundNotification.startSlotsSound(true)
        communicationsInteractor.markPushNotificationAsShowed(details)
    }
}
