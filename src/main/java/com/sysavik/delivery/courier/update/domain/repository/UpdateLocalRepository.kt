package com.sysavik.delivery.courier.update.domain.repository

interface UpdateLocalRepository {
    /**
     * Suspends, so callers must invoke it from a coroutine scope.
     */
    suspend fun setLastUpdateValueTimestamp(timestamp: Long)
}
