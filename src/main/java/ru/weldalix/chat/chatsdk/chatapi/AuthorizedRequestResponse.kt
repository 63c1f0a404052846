/*
 * Runs the given suspending request once and returns its result directly, adding no handling.
 */
package ru.weldalix.chat.chatsdk.chatapi

import kotlinx.coroutines.CoroutineScope

internal suspend fun <R> CoroutineScope.authorizedRequestResponse(request: suspend () -> R): R {
    return request()
}
