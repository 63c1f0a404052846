package com.sysavik.delivery.courier.communications.data.repository

import com.sysavik.delivery.courier.communications.domain.repository.CommunicationsRemoteRepository
import com.sysavik.delivery.courier.sdk.referenceCache.Reference
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheDelegate

/**
 * The count of unread notifications shown on the profile, kept in the references cache.
 */
class UnreadMessageCountRepositoryImpl(
    private val remoteRepository: CommunicationsRemoteRepository,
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

    /**
     * Replaces the cached count with the backend's; if the call throws, the previous count stays.
     */
    suspend fun updateUnreadMessageCounter() {
        unreadMessageCounter = remoteRepository.getUnreadMessageCounter()
    }
}
