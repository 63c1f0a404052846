package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate

/**
 * The count of unread notifications, fetched from the backend and held in the references cache,
 * where the profile tab and its bottom-bar badge read it.
 */
class UnreadMessageCountRepositoryImpl internal constructor(
    private val remoteRepository: CommunicationsRemoteRepositoryImpl,
    cache: ReferencesCache,
) {
    private object UnreadMessageCountCache : Reference

    val unreadMessageCounterDelegate = ReferenceCacheDelegate(
        key = "unread_message_count_key",
        reference = UnreadMessageCountCache,
        default = 0,
        cache = cache,
    )

    private var unreadMessageCounter: Int by unreadMessageCounterDelegate

    suspend fun updateUnreadMessageCounter() {
        unreadMessageCounter = remoteRepository.getUnreadMessageCounter()
    }
}
