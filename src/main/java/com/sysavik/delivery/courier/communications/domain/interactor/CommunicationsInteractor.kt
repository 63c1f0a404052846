/*
 * Coordinates courier communications between a remote source and local stores, doing the work on
 * the Default dispatcher. Fetched communications are narrowed to informers and passed to the
 * informer store. Push notifications are deduplicated by courier notification id against a locally
 * recorded list, which markPushNotificationAsShowed fills with the time each one was shown. Modal
 * notifications are put into a local repository and read back as a flow of one selected
 * notification per stored list. Old entries are removed from both notification stores using one
 * shared cutoff.
 */
package com.sysavik.delivery.courier.communications.domain.interactor

import com.sysavik.delivery.courier.communications.data.repository.CommunicationsRemoteRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.InformersLocalRepositoryImpl
import com.sysavik.delivery.courier.communications.data.repository.PushNotificationsLocalRepositoryImpl
import com.sysavik.delivery.courier.communications.domain.repository.ModalNotificationsLocalRepository
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationDetails
import com.sysavik.delivery.courier.core.communications.domain.model.notification.NotificationType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlin.reflect.KClass
import kotlin.time.Duration.Companion.hours

internal class CommunicationsInteractor(
    private val communicationsRemoteRepository: CommunicationsRemoteRepositoryImpl,
    val modalNotificationsRepo: ModalNotificationsLocalRepository,
    private val pushNotificationsRepo: PushNotificationsLocalRepositoryImpl,
    private val informersLocalRepository: InformersLocalRepositoryImpl
) {
    /**
     * A failure of the remote call is returned to the caller as a failed Result instead of being
     * thrown.
     */
    suspend fun sendPushToken(token: String) = withContext(Dispatchers.Default) {
        runCatching {
            communicationsRemoteRepository.sendPushToken(token)
        }
    }

    /**
     * Only Informer items reach the local store, and other communication kinds are dropped here.
     * An exception from the remote call propagates, since nothing catches it.
     */
    suspend fun fetchCommunications() = withContext(Dispatchers.Default) {
        val communications = communicationsRemoteRepository.getCommunications()
        informersLocalRepository.updateInformerList(
            communications.filterIsInstance<Informer>()
        )
    }

    suspend fun isNeedShowNotification(notification: NotificationDetails): Boolean =
        withContext(Dispatchers.Default) {
            // Without a courier id there is nothing to compare against, so the notification is
            // always shown. markPushNotificationAsShowed likewise skips recording such
            // notifications.
            if (notification.courierNotificationId.isEmpty()) {
                return@withContext true
            }
            // The first component of each stored entry is the courier id that
            // markPushNotificationAsShowed saved.
            val existedNotificationIds = pushNotificationsRepo.getList()
                .map { existedNotification ->
                    existedNotification.first
                }
            notification.courierNotificationId !in existedNotificationIds
        }

    suspend fun removeOldNotificationsFromLocalStorage() = withContext(Dispatchers.Default) {
        // The cutoff is 25 hours before now. For example, at now = 90,000,000 ms it is 0, and that
        // same value goes to both stores.
        val oneDayTimeStamp = System.currentTimeMillis().minus(25.hours.inWholeMilliseconds)
        pushNotificationsRepo.removeBeforeTimestamp(oneDayTimeStamp)
        modalNotificationsRepo.removeBeforeTimestamp(oneDayTimeStamp)
    }

    /**
     * With no types given, the first modal notification of each emitted list is used. Otherwise it
     * is the first one whose type is an instance of any of the given classes. Lists with no match
     * are skipped by filterNotNull.
     */
    fun getModalNotificationsFlow(
        vararg notificationTypes: KClass<out NotificationType>
    ): Flow<NotificationDetails> = modalNotificationsRepo.getModalNotificationsFlow()
        .map { list ->
            if (notificationTypes.isEmpty()) {
                list.firstOrNull()
            } else {
                list.firstOrNull { notificationTypes.any { type -> type.isInstance(it.type) } }
            }
        }
        .filterNotNull()
        .distinctUntilChangedBy { it.id }
        .flowOn(Dispatchers.Default)

    suspend fun putModalNotification(notification: NotificationDetails) =
        withContext(Dispatchers.Default) {
            // Storage errors come back as a failed Result.
            runCatching { modalNotificationsRepo.put(notification) }
        }

    suspend fun markPushNotificationAsShowed(notification: NotificationDetails) {
        withContext(Dispatchers.Default) {
            // Records the display time under the courier id, so isNeedShowNotification will then
            // treat this notification as already shown.
            if (notification.courierNotificationId.isNotEmpty()) {
                pushNotificationsRepo.update(
                    notification.courierNotificationId,
                    System.currentTimeMillis()
                )
            }
        }
    }
}
