/*
 * Shortcuts for starting a main-thread coroutine at once and for running a suspending block on the
 * IO or Main dispatcher while returning the block's result.
 */
package com.sysavik.delivery.courier.core.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * UNDISPATCHED runs the block on the calling thread right away until its first suspension, and it
 * resumes on Main after that. The Job from GlobalScope is discarded, so the coroutine belongs to
 * no scope and nothing here cancels it.
 */
@DelicateCoroutinesApi
fun launchNow(function: suspend CoroutineScope.() -> Unit) {
    GlobalScope.launch(
        context = Dispatchers.Main,
        start = CoroutineStart.UNDISPATCHED,
        block = function
    )
}

/**
 * Suspends the caller while the block runs on the IO pool, then returns its value or rethrows its
 * exception.
 */
suspend fun <T> withIOContext(
    function: suspend CoroutineScope.() -> T
): T = withContext(Dispatchers.IO, function)

/**
 * Same as withIOContext, but the block runs on the main thread.
 */
suspend fun <T> withMainContext(
    function: suspend CoroutineScope.() -> T
): T = withContext(Dispatchers.Main, function)
