package com.sysavik.delivery.courier.core.data.util

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

/**
 * Synchronizes requests to ensure only one request is executed at a time.
 */
class RequestSynchronizer<R> {
    var requestException: Exception? = null
    var result: R? = null
    val mutex = Mutex()

    suspend fun withSync(
        getNewResult: suspend () -> R?
    ): R {
        // Throws IllegalArgumentException when the request returned null.
        return requireNotNull(
            withSyncImpl(
                getCurrentResult = { result!! },
                getNewResult = getNewResult
            )
        )
    }

    suspend fun withSync(
        getCurrentResult: suspend () -> R?,
        getNewResult: suspend () -> R?
    ): R {
        return requireNotNull(
            withSyncImpl(
                getCurrentResult = getCurrentResult,
                getNewResult = getNewResult
            )
        )
    }

    suspend fun waitUnlockMutex() {
        while (mutex.isLocked) {
            delay(100)
        }
    }

    suspend fun withSyncImpl(
        getCurrentResult: suspend () -> R?,
        getNewResult: suspend () -> R?
    ): R? {
        // Callers arriving during a request wait for its lock and reuse its result while holding
        // it, so no new request clears that result first; they make their own request only when
        // that one threw.
        val isRequestRunning = mutex.isLocked
        mutex.lock()
        if (isRequestRunning) {
            // A request that just finished successfully is reused
            if (requestException == null) {
                try {
                    return getCurrentResult()
                } finally {
                    mutex.unlock()
                }
            }
        }

        result = null
        requestException = null

        // Request
        try {

            result = getNewResult()
            // Read before the lock is released, so the next request cannot clear it first.
            return result

        } catch (e: Exception) {
            // Recorded so that callers waiting on this request retry instead of reusing a missing
            // result.
            requestException = e
            throw e
        } finally {
            mutex.unlock()
        }
    }
}
