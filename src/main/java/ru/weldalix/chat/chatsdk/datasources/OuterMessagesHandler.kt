/*
 * Drains a shared queue of outgoing strings through the supplied send callback, in order, inside
 * the given scope. sendAllOuterMessages marks sending as allowed and does not launch a second
 * draining coroutine while the previous one is still active. The constructor starts a drain at
 * once when sending is already allowed.
 */
package ru.weldalix.chat.chatsdk.datasources

import java.util.LinkedList

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class OuterMessagesHandler(
    val scope: CoroutineScope,
    val sendMessageAsync: (String, () -> Unit) -> Unit,
    var isMessagesCanBeSentNow: Boolean
) {
    val mutex: Mutex = Mutex()
    val messagesQueue = LinkedList<String>()
    var sendingMessagesJob: Job? = null

    init {
        if (isMessagesCanBeSentNow) {
            sendAllOuterMessages()
        }
    }

    fun sendAllOuterMessages() {
        isMessagesCanBeSentNow = true
        // A null or finished job means no drain is running, so a new one is launched.
        if (sendingMessagesJob?.isActive != true) {
            val job = scope.launch { sendNextMessage() }
            // Drops the reference when the drain ends, whether it emptied the queue or was
            // cancelled.
            job.invokeOnCompletion {
                sendingMessagesJob = null
            }
            sendingMessagesJob = job
        }
    }

    // Sends queued messages one at a time, waiting for each send to be confirmed before the next one.
    suspend fun sendNextMessage() {
        // The lock covers only the poll. An empty queue yields null, which ends the drain.
        val currentMessage = mutex.withLock { messagesQueue.poll() } ?: return
        val job = CompletableDeferred<Unit>()
        sendMessageAsync(currentMessage) {
            job.complete(Unit)
        }
        // The next message is not polled until the callback for this one has fired.
        job.await()
        sendNextMessage()
    }
}
