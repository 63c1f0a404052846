/*
 * Keeps one OkHttp server-sent-events connection open and reconnects with exponential backoff when
 * it closes or fails. connect() sets an atomic active flag and starts a connection. The connection
 * sends a JSON connect payload as a query parameter, and its listener passes each event's data to
 * the processor. Closes and failures lead to scheduleReconnect. The retry delay and first-failure
 * time are guarded by a mutex and reset on connect, on open and on disconnect. Work runs on one
 * SupervisorJob-backed IO scope, and starting or scheduling a connection cancels that scope's
 * children first.
 */
package com.sysavik.delivery.courier.chat.sse.data.internal

import com.sysavik.delivery.courier.chat.sse.data.models.SseConfig
import com.sysavik.delivery.courier.chat.sse.domain.model.SseEvent
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.sdk.logger.Logger
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Request
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources

internal class SseConnectionManager(
    private val config: SseConfig,
    private val eventSourceFactory: EventSourceFactory,
    private val eventProcessor: SseEventProcessor,
    private val eventPublisher: SseEventPublisher
) {
    /**
     * The live source, replaced on each start and set to null on disconnect or when the manager
     * went inactive while the source was being created.
     */
    private var eventSource: EventSource? = null
    /**
     * Zero means no failure is recorded since the last reset; handleConnectionError sets it to the
     * wall-clock time of the first failure.
     */
    private var firstConnectionAttemptTime = 0L
    /**
     * A SupervisorJob keeps one failing child from cancelling the scope, and cancelChildren leaves
     * the scope usable for later launches.
     */
    private val connectionJob = SupervisorJob()
    private val coroutineScope = CoroutineScope(connectionJob + Dispatchers.IO)
    private val reconnectMutex = Mutex()
    /**
     * Checked before every reconnect and inside the listener callbacks, so work that arrives after
     * disconnect is dropped.
     */
    private val isActive = AtomicBoolean(false)

    private var currentRetryDelay = config.initialRetryDelayMs

    suspend fun connect() {
        // compareAndSet makes a second connect while already active do nothing.
        if (isActive.compareAndSet(false, true)) {
            resetReconnectState()
            startConnection()
        }
    }

    fun disconnect() {
        // disconnect is not suspending, so the lock-guarded reset and the event run in their own
        // scope; the connection itself is torn down right away.
        isActive.set(false)
        connectionJob.cancelChildren()
        eventSource?.cancel()
        eventSource = null
        // A separate scope is used because connectionJob's children were just cancelled; the flag
        // is checked again so a connect that ran in the meantime suppresses the Disconnected
        // event.
        CoroutineScope(Dispatchers.IO).launch {
            resetReconnectState()
            if (!isActive.get()) {
                eventPublisher.emitEvent(SseEvent.Disconnected)
            }
        }
    }

    private suspend fun resetReconnectState() {
        reconnectMutex.withLock {
            currentRetryDelay = config.initialRetryDelayMs
            firstConnectionAttemptTime = 0L
        }
    }

    /**
     * With an initial delay of 1000, a multiplier of 2 and a max of 30000, the waits are 1000,
     * 2000, 4000, 8000 and 16000, then 30000 from then on because 32000 is capped.
     */
    suspend fun scheduleReconnect() {
        reconnectMutex.withLock {
            Logger.debug("scheduleReconnect", LOG_TAG)
            // Returning here leaves withLock and releases the mutex.
            if (!isActive.get()) return

            // Wait with the current delay, then grow it exponentially up to the cap
            val delayMs = currentRetryDelay
            currentRetryDelay = min(
                currentRetryDelay * config.backoffMultiplier,
                config.maxRetryDelayMs
            )

            // Cancels any pending reconnect or connection attempt, so only the delay launched
            // below is left.
            connectionJob.cancelChildren()
            coroutineScope.launch {
                delay(delayMs)
                if (isActive.get()) {
                    startConnection()
                }
            }
        }
    }

    private fun startConnection() {
        Logger.debug("start connection to ${config.baseUrl}", LOG_TAG)
        connectionJob.cancelChildren()
        coroutineScope.launch {
            if (!isActive.get()) return@launch

            eventSource?.cancel()
            eventSource = null

            val listener = object : EventSourceListener() {
                override fun onOpen(eventSource: EventSource, response: Response) {
                    // A successful open resets the backoff, so the next drop starts again from the
                    // initial delay.
                    if (!isActive.get()) return
                    coroutineScope.launch {
                        resetReconnectState()
                        eventPublisher.emitEvent(SseEvent.Connected)
                    }
                }

                override fun onEvent(
                    eventSource: EventSource, 
                    id: String?, 
                    type: String?, 
                    data: String
                ) {
                    // Each event is handled in its own coroutine, and processing errors are logged
                    // and swallowed so one bad payload does not end the stream; cancellation is
                    // rethrown so that cancelChildren still stops these coroutines.
                    coroutineScope.launch {
                        try {
                            Logger.debug("onEvent -> $data", LOG_TAG)
                            eventProcessor.processEvent(data)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Logger.error("Error processing event: $e", LOG_TAG)
                        }
                    }
                }

                // A normal close by the server is also treated as a reason to reconnect with
                // backoff.
                override fun onClosed(eventSource: EventSource) {
                    coroutineScope.launch {
                        if (isActive.get()) {
                            scheduleReconnect()
                        }
                    }
                }

                override fun onFailure(
                    eventSource: EventSource, 
                    t: Throwable?, 
                    response: Response?
                ) {
                    coroutineScope.launch {
                        // A null throwable is replaced so the error handler always receives a
                        // value.
                        handleConnectionError(t ?: Exception("Unknown failure"))
                    }
                }
            }

            val result: RequestResult<EventSource> = try {
                // The connect command is passed as a JSON query parameter
                val connectPayload = buildJsonObject {
                    put("connect", buildJsonObject { })
                    // The id is the absolute hash of the session id, so repeated connects for one
                    // session send the same id.
                    put("id", JsonPrimitive(abs(eventSourceFactory.sseConfig.sessionId.hashCode())))
                }
                val encodedPayload = eventSourceFactory.kotlinJson.encodeToString(
                    JsonObject.serializer(),
                    connectPayload
                )
                // An unparsable endpoint throws into the catch below and so ends in a scheduled
                // reconnect.
                val endpointUrl = eventSourceFactory.connectionEndpoint.toHttpUrlOrNull()
                    ?: error("Invalid endpoint URL: ${eventSourceFactory.connectionEndpoint}")
                val url = endpointUrl.newBuilder()
                    .addQueryParameter("cf_connect", encodedPayload)
                    .build()
                    .toString()
                val request = Request.Builder()
                    .url(url)
                    .build()
                // newEventSource starts connecting asynchronously, and its outcome arrives through
                // the listener callbacks.
                RequestResult.Success(
                    EventSources.createFactory(eventSourceFactory.okHttpClient)
                        .newEventSource(request, listener)
                )
            } catch (e: Throwable) {
                RequestResult.Error(null, e)
            }

            when (result) {
                is RequestResult.Success -> {
                    eventSource = result.data
                    // Disconnect may have run while the source was being created, so the new
                    // source is cancelled instead of being left open.
                    if (!isActive.get()) {
                        result.data.cancel()
                        eventSource = null
                    }
                }
                is RequestResult.Error -> {
                    handleConnectionError(result.error)
                }
            }
        }
    }

    private suspend fun handleConnectionError(error: Throwable?) {
        Logger.error("handleConnectionError $error", LOG_TAG)
        if (!isActive.get()) return

        // Only the first failure after a reset is timestamped, and later failures keep that time.
        if (firstConnectionAttemptTime == 0L) {
            firstConnectionAttemptTime = System.currentTimeMillis()
        }

        scheduleReconnect()
    }

    private companion object {
        const val LOG_TAG = "SseChatMessages"
    }
}
