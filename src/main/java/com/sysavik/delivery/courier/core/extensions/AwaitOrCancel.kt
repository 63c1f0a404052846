package com.sysavik.delivery.courier.core.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Awaits the block for at most timeoutMillis; a block still running then is cancelled and null is
 * returned.
 */
suspend fun <T> awaitOrCancel(
    timeoutMillis: Long = 10_000L,
    block: suspend CoroutineScope.() -> T,
): T? = withTimeoutOrNull(timeoutMillis, block)
